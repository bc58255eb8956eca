/*
 * Stores, updates, deletes and reads Order objects in the SQLite table orders through Room, with
 * one fixed SQL statement per operation. Writes go through three entity adapters built in the
 * constructor (insert-or-replace, delete by id, full-row update) or through four shared delete
 * statements. Each write runs inside its own database transaction, and that transaction commits
 * only if the statement finishes without throwing. Reads take a pooled query, bind its arguments
 * and walk the cursor, rebuilding one Order per row column by column; 0/1 integers become
 * booleans, and three text columns go through Converters. Every method blocks the calling thread
 * and first asserts it is not inside a suspending transaction.
 */
package gr.brivetia.core.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import gr.brivetia.core.objects.Converters;
import gr.brivetia.core.objects.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences unchecked and deprecation warnings for the whole class; this has no effect at runtime.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderDao_Impl implements OrderDao {
  // The database every statement and query runs against. Each write method opens its own
  // transaction here, so a call made while the caller already holds a transaction on the same
  // database joins it rather than committing on its own.
  private final RoomDatabase __db;

  // Holds the insert-or-replace statement that insert() uses. Its bind() must fill all 27
  // placeholders in the same order as the column list in createQuery(), or values land in the
  // wrong columns.
  private final EntityInsertionAdapter<Order> __insertionAdapterOfOrder;

  // Holds the delete-by-primary-key statement behind delete(). Only the Order's id is read from
  // the object.
  private final EntityDeletionOrUpdateAdapter<Order> __deletionAdapterOfOrder;

  // Holds the full-row update behind update(). It rewrites all 27 columns of the row whose id
  // matches the Order's id.
  private final EntityDeletionOrUpdateAdapter<Order> __updateAdapterOfOrder;

  // A reusable statement that deletes unsaved rows with a given order_id; deleteOnline() acquires
  // and releases it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOnline;

  // A reusable statement with no arguments that empties the whole table; used by cleanTable().
  private final SharedSQLiteStatement __preparedStmtOfCleanTable;

  // A reusable statement that deletes by the integer id key; used by deleteById().
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // A reusable statement that deletes by the order_id text column; used by deleteById2(). Note
  // that it matches order_id, not id.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById_1;

  // Only stores the database and builds the statement holders. The SQL text each holder returns
  // from createQuery() is what Room compiles when that holder is first used, so a typo in a query
  // surfaces at that first call, not here.
  public OrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrder = new EntityInsertionAdapter<Order>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions 1 to 27 follow the column list, and bind() below numbers its calls
        // to match. OR REPLACE means that a row already holding the same key (or a value in a
        // unique column) is removed and this row written in its place, instead of the insert
        // failing. nullif(?, 0) turns an id of 0 into SQL NULL. An Order whose id is still 0 is
        // therefore not stored under key 0, while an Order with id 7 is written as 7 and replaces
        // any existing row 7.
        return "INSERT OR REPLACE INTO `orders` (`id`,`_id`,`products`,`order_id`,`date`,`time`,`comments`,`time_inserted`,`offline`,`saved`,`favorite`,`rma`,`pending`,`address`,`receipt`,`product_name`,`created_date`,`delivery_date`,`qty`,`orderStatus`,`customer`,`erp_id`,`total`,`shipping_method`,`payment_method`,`email`,`customerDetails`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Order value) {
        // The id is a primitive int, so it has no null branch. A value of 0 becomes NULL through
        // the nullif in the SQL, not here.
        stmt.bindLong(1, value.getId());
        // Each nullable string column is bound as SQL NULL when the getter returns null. Android's
        // bindString throws IllegalArgumentException on a null value, so the check must stay in
        // place for every String field.
        if (value.get_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.get_id());
        }
        // The product list is flattened to one string by Converters before binding. If the
        // converter returns null, the column is stored as NULL; the read methods later pass that
        // NULL back to Converters.fromStringProduct.
        final String _tmp = Converters.fromArrayListProduct(value.getProducts());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getOrder_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOrder_id());
        }
        if (value.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate());
        }
        if (value.getTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTime());
        }
        if (value.getComments() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getComments());
        }
        if (value.getTime_inserted() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTime_inserted());
        }
        // The five boolean flags (offline, saved, favorite, rma, pending) are written as the
        // integers 1 and 0. The queries below filter with literal comparisons such as saved = 1,
        // so any other encoding would make rows vanish from those lists.
        final int _tmp_1;
        _tmp_1 = value.isOffline() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isSaved() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isRma() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isPending() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        // Address is serialised through Converters the same way as the products column, at
        // position 14. It is read back with Converters.fromStringAddress.
        final String _tmp_6 = Converters.fromAddress(value.getAddress());
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
        if (value.getReceipt() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getReceipt());
        }
        if (value.getProduct_name() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getProduct_name());
        }
        if (value.getCreated_date() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCreated_date());
        }
        if (value.getDelivery_date() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDelivery_date());
        }
        // qty is a primitive int widened to a long for binding, so it is never NULL in the table
        // after an insert through this adapter.
        stmt.bindLong(19, value.getQty());
        if (value.getOrderStatus() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getOrderStatus());
        }
        if (value.getCustomer() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCustomer());
        }
        if (value.getErp_id() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getErp_id());
        }
        // total is bound as a double at position 23. The read methods fetch it with getFloat, so
        // what comes back has float precision, not the precision of the value written.
        stmt.bindDouble(23, value.getTotal());
        if (value.getShipping_method() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getShipping_method());
        }
        if (value.getPayment_method() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPayment_method());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getEmail());
        }
        // customerDetails is converted to text for the last column, 27. On read,
        // Converters.fromStringToJsonElement turns it back into the object form.
        final String _tmp_7 = Converters.fromJsonElementToString(value.getCustomerDetails());
        if (_tmp_7 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_7);
        }
      }
    };
    this.__deletionAdapterOfOrder = new EntityDeletionOrUpdateAdapter<Order>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is matched, so every other field of the Order passed in is ignored.
        // If no row has that id, nothing is deleted and no error is raised.
        return "DELETE FROM `orders` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Order value) {
        // The single placeholder receives the Order's id as a long.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfOrder = new EntityDeletionOrUpdateAdapter<Order>(__db) {
      @Override
      public String createQuery() {
        // Twenty-eight placeholders: 1 to 27 set every column and the 28th is the WHERE key. OR
        // ABORT makes a constraint violation throw from this statement. Because update() then
        // skips setTransactionSuccessful, every Order in that call is rolled back, not just the
        // failing one. A key that matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `orders` SET `id` = ?,`_id` = ?,`products` = ?,`order_id` = ?,`date` = ?,`time` = ?,`comments` = ?,`time_inserted` = ?,`offline` = ?,`saved` = ?,`favorite` = ?,`rma` = ?,`pending` = ?,`address` = ?,`receipt` = ?,`product_name` = ?,`created_date` = ?,`delivery_date` = ?,`qty` = ?,`orderStatus` = ?,`customer` = ?,`erp_id` = ?,`total` = ?,`shipping_method` = ?,`payment_method` = ?,`email` = ?,`customerDetails` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Order value) {
        // The same id is bound here as the new value and again at position 28 as the key. An
        // update through this adapter therefore never changes a row's id; it can only rewrite the
        // other 26 columns.
        stmt.bindLong(1, value.getId());
        if (value.get_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.get_id());
        }
        // Bindings 2 to 27 repeat the insert adapter's order and null handling exactly. A column
        // added to one adapter must be added at the same position in the other, or the two would
        // write different rows for the same Order.
        final String _tmp = Converters.fromArrayListProduct(value.getProducts());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getOrder_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOrder_id());
        }
        if (value.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate());
        }
        if (value.getTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTime());
        }
        if (value.getComments() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getComments());
        }
        if (value.getTime_inserted() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTime_inserted());
        }
        // Flags are stored as 1 or 0 here as well, so an update keeps rows visible to the
        // flag-filtered queries in the same way an insert does.
        final int _tmp_1;
        _tmp_1 = value.isOffline() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isSaved() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isRma() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isPending() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        final String _tmp_6 = Converters.fromAddress(value.getAddress());
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
        if (value.getReceipt() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getReceipt());
        }
        if (value.getProduct_name() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getProduct_name());
        }
        if (value.getCreated_date() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCreated_date());
        }
        if (value.getDelivery_date() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDelivery_date());
        }
        // qty and total are primitives and are bound without null checks, as in the insert
        // adapter.
        stmt.bindLong(19, value.getQty());
        if (value.getOrderStatus() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getOrderStatus());
        }
        if (value.getCustomer() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCustomer());
        }
        if (value.getErp_id() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getErp_id());
        }
        stmt.bindDouble(23, value.getTotal());
        if (value.getShipping_method() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getShipping_method());
        }
        if (value.getPayment_method() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPayment_method());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getEmail());
        }
        final String _tmp_7 = Converters.fromJsonElementToString(value.getCustomerDetails());
        if (_tmp_7 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_7);
        }
        // The WHERE key comes from the same getter as position 1, so both always carry the same
        // value.
        stmt.bindLong(28, value.getId());
      }
    };
    this.__preparedStmtOfDeleteOnline = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only rows that are not saved and whose order_id equals the argument. For
        // example, with rows (order_id A, saved 0) and (order_id A, saved 1), only the first is
        // removed. The saved copy survives.
        final String _query = "DELETE FROM orders where saved = 0 and order_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfCleanTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row is removed whatever its flags are.
        final String _query = "DELETE FROM orders";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches the integer primary key; at most one row can match.
        final String _query = "DELETE FROM orders where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches the order_id text column. Unlike the id delete, this can remove several rows if
        // they share an order_id.
        final String _query = "DELETE FROM orders where order_id=?";
        return _query;
      }
    };
  }

  // Writes every Order passed in inside one transaction. If the third of five rows throws,
  // setTransactionSuccessful is never reached and the first two are rolled back as well. An empty
  // array opens and commits an empty transaction.
  @Override
  public void insert(final Order... orders) {
    // Room throws here if the call comes from inside a suspending (coroutine) transaction on this
    // database, because a blocking write there could deadlock the transaction's thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes the insert statement once per element, reusing one compiled
      // statement. The generated keys it could return are not collected here.
      __insertionAdapterOfOrder.insert(orders);
      // Marks the transaction for commit only after every row has been written. Any exception
      // before this line leaves it unmarked, and endTransaction then rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is always closed. This commits when it was marked successful
      // and rolls back otherwise, even if an exception is on its way out.
      __db.endTransaction();
    }
  }

  // Deletes the row whose id equals order.getId() inside its own transaction. The number of rows
  // removed is not reported.
  @Override
  public void delete(final Order order) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() binds the id and executes the delete once; no matching row simply means zero rows
      // affected.
      __deletionAdapterOfOrder.handle(order);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites each Order's row in a single transaction. Orders whose id matches no row are silently
  // skipped, and a constraint failure on any one rolls back all of them.
  @Override
  public void update(final Order... orders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per element and sums the affected-row counts. That sum
      // is discarded, so callers cannot tell whether anything matched.
      __updateAdapterOfOrder.handleMultiple(orders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes unsaved rows with the given order_id. The argument is bound before the transaction
  // starts, and the statement is returned to its holder afterwards.
  @Override
  public void deleteOnline(final String order_id) {
    __db.assertNotSuspendingTransaction();
    // acquire() hands out the holder's cached compiled statement for reuse. The matching release
    // in finally must run on every path, including exceptions, or later calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOnline.acquire();
    int _argIndex = 1;
    // A null order_id is bound as SQL NULL. Because order_id = NULL is never true in SQL, that
    // call deletes nothing.
    if (order_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, order_id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed; the count is dropped.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, so it is not handed out again while this
      // transaction is still open.
      __preparedStmtOfDeleteOnline.release(_stmt);
    }
  }

  // Empties the orders table in one transaction, using the shared no-argument delete statement.
  @Override
  public void cleanTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfCleanTable.acquire();
    __db.beginTransaction();
    try {
      // A single DELETE without WHERE removes all rows in one statement, so the table is never
      // seen half-emptied by another connection reading outside the transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfCleanTable.release(_stmt);
    }
  }

  // Deletes the row whose integer primary key equals id; the int is widened to a long for binding.
  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // There is no null case here, because the parameter is a primitive.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Despite taking a parameter named id, this deletes by the order_id text column through the
  // fourth shared statement. It can remove several rows that share one order_id.
  @Override
  public void deleteById2(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById_1.acquire();
    int _argIndex = 1;
    // A null argument binds SQL NULL, which no order_id compares equal to, so nothing is deleted.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById_1.release(_stmt);
    }
  }

  // Returns every row whose saved, favorite and rma flags are all 0, as new Order objects. The
  // pending and offline flags are not part of the filter, so a pending order with the other three
  // flags at 0 is included.
  @Override
  public List<Order> getOnlineOrder() {
    // A row with saved 0, favorite 1 and rma 0 is left out; only rows with all three flags at 0
    // qualify.
    final String _sql = "SELECT * FROM orders where saved = 0 AND favorite = 0 AND rma = 0 ";
    // Takes a pooled query object sized for zero arguments. The count given here must equal the
    // number of ? placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The check runs before any database access, so a misuse throws without opening a cursor.
    __db.assertNotSuspendingTransaction();
    // The false asks Room not to copy the cursor into memory first, and null means no cancellation
    // signal, so the query cannot be cancelled midway.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column position is looked up once by name before the loop rather than on every row.
      // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a column, which
      // surfaces schema mismatches immediately.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfOrder_id = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfTimeInserted = CursorUtil.getColumnIndexOrThrow(_cursor, "time_inserted");
      final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfRma = CursorUtil.getColumnIndexOrThrow(_cursor, "rma");
      final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "pending");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfErpId = CursorUtil.getColumnIndexOrThrow(_cursor, "erp_id");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfShippingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_method");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDetails");
      // The list is pre-sized to the cursor's row count, so it does not grow while filling. With
      // no matching rows the result is an empty list, never null.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both advances and reports whether a
      // row exists; the loop body runs once per row.
      while(_cursor.moveToNext()) {
        final Order _item;
        // A new Order is built per row through its no-argument constructor and filled only through
        // setters. Any field with no column here keeps that constructor's default.
        _item = new Order();
        final int _tmpId;
        // id is read as an int. A stored value outside the int range would not fit and would not
        // come back unchanged.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmp_id;
        // Nullable text columns are checked with isNull first, so a NULL column becomes a Java
        // null rather than a string value.
        if (_cursor.isNull(_cursorIndexOf_id)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getString(_cursorIndexOf_id);
        }
        _item.set_id(_tmp_id);
        // The products text is passed to the converter without a null check, so a NULL column
        // reaches Converters.fromStringProduct as null. How that is handled depends on the
        // converter.
        _item.setProducts(Converters.fromStringProduct(_cursor.getString(_cursorIndexOfProducts)));
        final String _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrder_id)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getString(_cursorIndexOfOrder_id);
        }
        _item.setOrder_id(_tmpOrder_id);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpComments;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmpComments = null;
        } else {
          _tmpComments = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmpComments);
        final String _tmpTime_inserted;
        if (_cursor.isNull(_cursorIndexOfTimeInserted)) {
          _tmpTime_inserted = null;
        } else {
          _tmpTime_inserted = _cursor.getString(_cursorIndexOfTimeInserted);
        }
        _item.setTime_inserted(_tmpTime_inserted);
        final boolean _tmpOffline;
        final int _tmp;
        // Flags are rebuilt with != 0, so any non-zero integer reads as true. For example, a
        // stored 2 becomes offline = true.
        _tmp = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp != 0;
        _item.setOffline(_tmpOffline);
        final boolean _tmpSaved;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        _item.setSaved(_tmpSaved);
        final boolean _tmpFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_2 != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpRma;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRma);
        _tmpRma = _tmp_3 != 0;
        _item.setRma(_tmpRma);
        final boolean _tmpPending;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPending);
        _tmpPending = _tmp_4 != 0;
        _item.setPending(_tmpPending);
        // Address text goes through Converters.fromStringAddress, which is the reverse of the
        // fromAddress call used on write.
        _item.setAddress(Converters.fromStringAddress(_cursor.getString(_cursorIndexOfAddress)));
        final String _tmpReceipt;
        if (_cursor.isNull(_cursorIndexOfReceipt)) {
          _tmpReceipt = null;
        } else {
          _tmpReceipt = _cursor.getString(_cursorIndexOfReceipt);
        }
        _item.setReceipt(_tmpReceipt);
        final String _tmpProduct_name;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProduct_name = null;
        } else {
          _tmpProduct_name = _cursor.getString(_cursorIndexOfProductName);
        }
        _item.setProduct_name(_tmpProduct_name);
        final String _tmpCreated_date;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreated_date = null;
        } else {
          _tmpCreated_date = _cursor.getString(_cursorIndexOfCreatedDate);
        }
        _item.setCreated_date(_tmpCreated_date);
        final String _tmpDelivery_date;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDelivery_date = null;
        } else {
          _tmpDelivery_date = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        _item.setDelivery_date(_tmpDelivery_date);
        final int _tmpQty;
        // qty comes back as an int. A NULL stored there would read as 0 through getInt.
        _tmpQty = _cursor.getInt(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final String _tmpOrderStatus;
        if (_cursor.isNull(_cursorIndexOfOrderStatus)) {
          _tmpOrderStatus = null;
        } else {
          _tmpOrderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
        }
        _item.setOrderStatus(_tmpOrderStatus);
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        _item.setCustomer(_tmpCustomer);
        final String _tmpErp_id;
        if (_cursor.isNull(_cursorIndexOfErpId)) {
          _tmpErp_id = null;
        } else {
          _tmpErp_id = _cursor.getString(_cursorIndexOfErpId);
        }
        _item.setErp_id(_tmpErp_id);
        final float _tmpTotal;
        // total is read with getFloat even though it was written with bindDouble, so extra double
        // precision in the stored REAL is lost on the way back.
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpShipping_method;
        if (_cursor.isNull(_cursorIndexOfShippingMethod)) {
          _tmpShipping_method = null;
        } else {
          _tmpShipping_method = _cursor.getString(_cursorIndexOfShippingMethod);
        }
        _item.setShipping_method(_tmpShipping_method);
        final String _tmpPayment_method;
        if (_cursor.isNull(_cursorIndexOfPaymentMethod)) {
          _tmpPayment_method = null;
        } else {
          _tmpPayment_method = _cursor.getString(_cursorIndexOfPaymentMethod);
        }
        _item.setPayment_method(_tmpPayment_method);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        // customerDetails is the last column rebuilt. Its raw text, possibly null, is handed
        // straight to Converters.fromStringToJsonElement.
        _item.setCustomerDetails(Converters.fromStringToJsonElement(_cursor.getString(_cursorIndexOfCustomerDetails)));
        _result.add(_item);
      }
      // The caller receives a fresh list of fresh objects. Changing them does not touch the
      // database until they are passed to update() or insert().
      return _result;
    } finally {
      // The cursor is closed and the pooled query returned in finally, so both happen even if a
      // column lookup or converter throws partway through.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns all rows whose pending flag equals exactly 1, regardless of the saved, favorite, rma
  // or offline flags.
  @Override
  public List<Order> getPendingOrders() {
    // The filter compares with the literal 1. A row holding some other non-zero value would read
    // back as pending = true yet never appear in this list; writes through this class only store 1
    // or 0.
    final String _sql = "SELECT * FROM orders where pending = 1";
    // No placeholders, so the pooled query is taken with an argument count of zero.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query runs outside any transaction of its own. Rows written by another connection
    // between two calls can therefore make consecutive results differ.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The column indexes are resolved against this cursor's actual column order. SELECT *
      // returns the table's own order, so the positions are not assumed to be fixed.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfOrder_id = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfTimeInserted = CursorUtil.getColumnIndexOrThrow(_cursor, "time_inserted");
      final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfRma = CursorUtil.getColumnIndexOrThrow(_cursor, "rma");
      final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "pending");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfErpId = CursorUtil.getColumnIndexOrThrow(_cursor, "erp_id");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfShippingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_method");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDetails");
      // The list capacity comes from getCount, which makes the cursor count its rows before the
      // loop starts.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Order _item;
        _item = new Order();
        final int _tmpId;
        // Each row's id is copied into the Order, so the object can later be passed to delete() or
        // update(), which both key on that id.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmp_id;
        if (_cursor.isNull(_cursorIndexOf_id)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getString(_cursorIndexOf_id);
        }
        _item.set_id(_tmp_id);
        // The products column is restored through the converter on each row. A slow or throwing
        // converter affects every row of the result.
        _item.setProducts(Converters.fromStringProduct(_cursor.getString(_cursorIndexOfProducts)));
        final String _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrder_id)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getString(_cursorIndexOfOrder_id);
        }
        _item.setOrder_id(_tmpOrder_id);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpComments;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmpComments = null;
        } else {
          _tmpComments = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmpComments);
        final String _tmpTime_inserted;
        if (_cursor.isNull(_cursorIndexOfTimeInserted)) {
          _tmpTime_inserted = null;
        } else {
          _tmpTime_inserted = _cursor.getString(_cursorIndexOfTimeInserted);
        }
        _item.setTime_inserted(_tmpTime_inserted);
        final boolean _tmpOffline;
        final int _tmp;
        // offline is read as an int and turned into a boolean: 0 gives false, and anything else
        // gives true.
        _tmp = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp != 0;
        _item.setOffline(_tmpOffline);
        final boolean _tmpSaved;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        _item.setSaved(_tmpSaved);
        final boolean _tmpFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_2 != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpRma;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRma);
        _tmpRma = _tmp_3 != 0;
        _item.setRma(_tmpRma);
        final boolean _tmpPending;
        final int _tmp_4;
        // The pending flag is rebuilt like the others, so every Order returned here carries
        // pending = true.
        _tmp_4 = _cursor.getInt(_cursorIndexOfPending);
        _tmpPending = _tmp_4 != 0;
        _item.setPending(_tmpPending);
        _item.setAddress(Converters.fromStringAddress(_cursor.getString(_cursorIndexOfAddress)));
        final String _tmpReceipt;
        if (_cursor.isNull(_cursorIndexOfReceipt)) {
          _tmpReceipt = null;
        } else {
          _tmpReceipt = _cursor.getString(_cursorIndexOfReceipt);
        }
        _item.setReceipt(_tmpReceipt);
        final String _tmpProduct_name;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProduct_name = null;
        } else {
          _tmpProduct_name = _cursor.getString(_cursorIndexOfProductName);
        }
        _item.setProduct_name(_tmpProduct_name);
        final String _tmpCreated_date;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreated_date = null;
        } else {
          _tmpCreated_date = _cursor.getString(_cursorIndexOfCreatedDate);
        }
        _item.setCreated_date(_tmpCreated_date);
        final String _tmpDelivery_date;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDelivery_date = null;
        } else {
          _tmpDelivery_date = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        _item.setDelivery_date(_tmpDelivery_date);
        final int _tmpQty;
        _tmpQty = _cursor.getInt(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final String _tmpOrderStatus;
        if (_cursor.isNull(_cursorIndexOfOrderStatus)) {
          _tmpOrderStatus = null;
        } else {
          _tmpOrderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
        }
        _item.setOrderStatus(_tmpOrderStatus);
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        _item.setCustomer(_tmpCustomer);
        final String _tmpErp_id;
        if (_cursor.isNull(_cursorIndexOfErpId)) {
          _tmpErp_id = null;
        } else {
          _tmpErp_id = _cursor.getString(_cursorIndexOfErpId);
        }
        _item.setErp_id(_tmpErp_id);
        final float _tmpTotal;
        // total's float reading is identical in every read method. Comparing a returned total
        // against the double originally written can therefore show a small difference.
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpShipping_method;
        if (_cursor.isNull(_cursorIndexOfShippingMethod)) {
          _tmpShipping_method = null;
        } else {
          _tmpShipping_method = _cursor.getString(_cursorIndexOfShippingMethod);
        }
        _item.setShipping_method(_tmpShipping_method);
        final String _tmpPayment_method;
        if (_cursor.isNull(_cursorIndexOfPaymentMethod)) {
          _tmpPayment_method = null;
        } else {
          _tmpPayment_method = _cursor.getString(_cursorIndexOfPaymentMethod);
        }
        _item.setPayment_method(_tmpPayment_method);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        // Rebuilding customerDetails is the costliest step per row if the converter parses text.
        _item.setCustomerDetails(Converters.fromStringToJsonElement(_cursor.getString(_cursorIndexOfCustomerDetails)));
        _result.add(_item);
      }
      // Rows come in whatever order SQLite yields them, because the query has no ORDER BY.
      return _result;
    } finally {
      // The query object is released after the cursor is closed, returning it to Room's pool for
      // reuse by later calls with a similar argument count.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns unsaved rows (saved = 0) whose customer column equals the argument exactly. Unlike
  // getOnlineOrder, the favorite and rma flags are not checked, so favorite or rma rows for that
  // customer are included.
  @Override
  public List<Order> getOrderWithCustomer(final String customer) {
    // The customer is compared with =, not LIKE, so only exact matches count; a partial name
    // returns nothing.
    final String _sql = "SELECT * FROM orders where saved = 0 and customer=?";
    // One placeholder, so the pooled query is sized for one argument, bound at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null customer binds SQL NULL. customer = NULL is never true, so the result is an empty
    // list, even for rows whose customer is NULL.
    if (customer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customer);
    }
    // The suspending-transaction check comes after binding but before the query touches the
    // database.
    __db.assertNotSuspendingTransaction();
    // The bound query is executed once and the cursor consumed fully before returning; no cursor
    // escapes this method.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Lookups by column name keep this code working if the table's column order changes, as long
      // as every name still exists.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfOrder_id = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfTimeInserted = CursorUtil.getColumnIndexOrThrow(_cursor, "time_inserted");
      final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfRma = CursorUtil.getColumnIndexOrThrow(_cursor, "rma");
      final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "pending");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfErpId = CursorUtil.getColumnIndexOrThrow(_cursor, "erp_id");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfShippingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_method");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDetails");
      // The result list is sized to the number of rows the filter matched.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Order _item;
        _item = new Order();
        final int _tmpId;
        // Each field is read into a final local and then applied with its setter. The order of the
        // setter calls does not matter here, because each sets a separate field.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmp_id;
        if (_cursor.isNull(_cursorIndexOf_id)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getString(_cursorIndexOf_id);
        }
        _item.set_id(_tmp_id);
        // products is converted on every row. A corrupted stored value fails on that row and
        // aborts the whole method, but the finally block still closes the cursor.
        _item.setProducts(Converters.fromStringProduct(_cursor.getString(_cursorIndexOfProducts)));
        final String _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrder_id)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getString(_cursorIndexOfOrder_id);
        }
        _item.setOrder_id(_tmpOrder_id);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpComments;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmpComments = null;
        } else {
          _tmpComments = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmpComments);
        final String _tmpTime_inserted;
        if (_cursor.isNull(_cursorIndexOfTimeInserted)) {
          _tmpTime_inserted = null;
        } else {
          _tmpTime_inserted = _cursor.getString(_cursorIndexOfTimeInserted);
        }
        _item.setTime_inserted(_tmpTime_inserted);
        final boolean _tmpOffline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp != 0;
        _item.setOffline(_tmpOffline);
        final boolean _tmpSaved;
        final int _tmp_1;
        // saved is read back even though the filter fixed it at 0, so every Order in this list has
        // saved = false.
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        _item.setSaved(_tmpSaved);
        final boolean _tmpFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_2 != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpRma;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRma);
        _tmpRma = _tmp_3 != 0;
        _item.setRma(_tmpRma);
        final boolean _tmpPending;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPending);
        _tmpPending = _tmp_4 != 0;
        _item.setPending(_tmpPending);
        // Address conversion mirrors the write side. Both directions must agree on the text format
        // for a round trip to hold.
        _item.setAddress(Converters.fromStringAddress(_cursor.getString(_cursorIndexOfAddress)));
        final String _tmpReceipt;
        if (_cursor.isNull(_cursorIndexOfReceipt)) {
          _tmpReceipt = null;
        } else {
          _tmpReceipt = _cursor.getString(_cursorIndexOfReceipt);
        }
        _item.setReceipt(_tmpReceipt);
        final String _tmpProduct_name;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProduct_name = null;
        } else {
          _tmpProduct_name = _cursor.getString(_cursorIndexOfProductName);
        }
        _item.setProduct_name(_tmpProduct_name);
        final String _tmpCreated_date;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreated_date = null;
        } else {
          _tmpCreated_date = _cursor.getString(_cursorIndexOfCreatedDate);
        }
        _item.setCreated_date(_tmpCreated_date);
        final String _tmpDelivery_date;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDelivery_date = null;
        } else {
          _tmpDelivery_date = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        _item.setDelivery_date(_tmpDelivery_date);
        final int _tmpQty;
        _tmpQty = _cursor.getInt(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final String _tmpOrderStatus;
        if (_cursor.isNull(_cursorIndexOfOrderStatus)) {
          _tmpOrderStatus = null;
        } else {
          _tmpOrderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
        }
        _item.setOrderStatus(_tmpOrderStatus);
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          // The customer field read back equals the argument for every returned row, since the
          // filter matched on it exactly.
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        _item.setCustomer(_tmpCustomer);
        final String _tmpErp_id;
        if (_cursor.isNull(_cursorIndexOfErpId)) {
          _tmpErp_id = null;
        } else {
          _tmpErp_id = _cursor.getString(_cursorIndexOfErpId);
        }
        _item.setErp_id(_tmpErp_id);
        final float _tmpTotal;
        // total comes back as a float here too.
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpShipping_method;
        if (_cursor.isNull(_cursorIndexOfShippingMethod)) {
          _tmpShipping_method = null;
        } else {
          _tmpShipping_method = _cursor.getString(_cursorIndexOfShippingMethod);
        }
        _item.setShipping_method(_tmpShipping_method);
        final String _tmpPayment_method;
        if (_cursor.isNull(_cursorIndexOfPaymentMethod)) {
          _tmpPayment_method = null;
        } else {
          _tmpPayment_method = _cursor.getString(_cursorIndexOfPaymentMethod);
        }
        _item.setPayment_method(_tmpPayment_method);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        // The customerDetails converter gets the raw string, or null for a NULL column.
        _item.setCustomerDetails(Converters.fromStringToJsonElement(_cursor.getString(_cursorIndexOfCustomerDetails)));
        _result.add(_item);
      }
      // An empty list means no unsaved row has that exact customer, or the argument was null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row with saved = 1 for all customers, with no other flag checked. It runs the
  // same SQL as getSavesOrder(), so the two return the same rows.
  @Override
  public List<Order> getOrdersUser() {
    // Only the saved flag is tested. A saved row that is also a favorite or rma order is included.
    final String _sql = "SELECT * FROM orders where saved = 1";
    // The argument count is zero, matching the lack of placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The result cursor is read front to back once, then closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These lookups throw if a column named here was renamed or dropped from the table.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfOrder_id = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfTimeInserted = CursorUtil.getColumnIndexOrThrow(_cursor, "time_inserted");
      final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfRma = CursorUtil.getColumnIndexOrThrow(_cursor, "rma");
      final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "pending");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfErpId = CursorUtil.getColumnIndexOrThrow(_cursor, "erp_id");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfShippingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_method");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDetails");
      // Capacity equals the number of saved rows, so a large saved history allocates a list of
      // that size up front.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Order _item;
        _item = new Order();
        final int _tmpId;
        // id as int, copied so the Order can be targeted by delete() or update() later.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmp_id;
        if (_cursor.isNull(_cursorIndexOf_id)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getString(_cursorIndexOf_id);
        }
        _item.set_id(_tmp_id);
        // products may be null if the column is NULL; the converter decides what the Order
        // receives.
        _item.setProducts(Converters.fromStringProduct(_cursor.getString(_cursorIndexOfProducts)));
        final String _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrder_id)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getString(_cursorIndexOfOrder_id);
        }
        _item.setOrder_id(_tmpOrder_id);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpComments;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmpComments = null;
        } else {
          _tmpComments = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmpComments);
        final String _tmpTime_inserted;
        if (_cursor.isNull(_cursorIndexOfTimeInserted)) {
          _tmpTime_inserted = null;
        } else {
          _tmpTime_inserted = _cursor.getString(_cursorIndexOfTimeInserted);
        }
        _item.setTime_inserted(_tmpTime_inserted);
        final boolean _tmpOffline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp != 0;
        _item.setOffline(_tmpOffline);
        final boolean _tmpSaved;
        final int _tmp_1;
        // Every Order returned here reads saved as true, since the stored value is 1.
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        _item.setSaved(_tmpSaved);
        final boolean _tmpFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_2 != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpRma;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRma);
        _tmpRma = _tmp_3 != 0;
        _item.setRma(_tmpRma);
        final boolean _tmpPending;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPending);
        _tmpPending = _tmp_4 != 0;
        _item.setPending(_tmpPending);
        // Address is rebuilt from text for every row.
        _item.setAddress(Converters.fromStringAddress(_cursor.getString(_cursorIndexOfAddress)));
        final String _tmpReceipt;
        if (_cursor.isNull(_cursorIndexOfReceipt)) {
          _tmpReceipt = null;
        } else {
          _tmpReceipt = _cursor.getString(_cursorIndexOfReceipt);
        }
        _item.setReceipt(_tmpReceipt);
        final String _tmpProduct_name;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProduct_name = null;
        } else {
          _tmpProduct_name = _cursor.getString(_cursorIndexOfProductName);
        }
        _item.setProduct_name(_tmpProduct_name);
        final String _tmpCreated_date;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreated_date = null;
        } else {
          _tmpCreated_date = _cursor.getString(_cursorIndexOfCreatedDate);
        }
        _item.setCreated_date(_tmpCreated_date);
        final String _tmpDelivery_date;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDelivery_date = null;
        } else {
          _tmpDelivery_date = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        _item.setDelivery_date(_tmpDelivery_date);
        final int _tmpQty;
        _tmpQty = _cursor.getInt(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final String _tmpOrderStatus;
        if (_cursor.isNull(_cursorIndexOfOrderStatus)) {
          _tmpOrderStatus = null;
        } else {
          _tmpOrderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
        }
        _item.setOrderStatus(_tmpOrderStatus);
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        _item.setCustomer(_tmpCustomer);
        final String _tmpErp_id;
        if (_cursor.isNull(_cursorIndexOfErpId)) {
          _tmpErp_id = null;
        } else {
          _tmpErp_id = _cursor.getString(_cursorIndexOfErpId);
        }
        _item.setErp_id(_tmpErp_id);
        final float _tmpTotal;
        // total is narrowed to float on read.
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpShipping_method;
        if (_cursor.isNull(_cursorIndexOfShippingMethod)) {
          _tmpShipping_method = null;
        } else {
          _tmpShipping_method = _cursor.getString(_cursorIndexOfShippingMethod);
        }
        _item.setShipping_method(_tmpShipping_method);
        final String _tmpPayment_method;
        if (_cursor.isNull(_cursorIndexOfPaymentMethod)) {
          _tmpPayment_method = null;
        } else {
          _tmpPayment_method = _cursor.getString(_cursorIndexOfPaymentMethod);
        }
        _item.setPayment_method(_tmpPayment_method);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        // customerDetails is rebuilt through the converter for every row.
        _item.setCustomerDetails(Converters.fromStringToJsonElement(_cursor.getString(_cursorIndexOfCustomerDetails)));
        _result.add(_item);
      }
      // Order of the list is unspecified, because there is no ORDER BY in the SQL.
      return _result;
    } finally {
      // Cleanup runs whether the loop finished or threw.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns saved rows (saved = 1) whose customer equals pre exactly. The parentheses around the
  // customer test do not change its meaning.
  @Override
  public List<Order> getOrder(final String pre) {
    // For example, with pre set to C1 and rows (C1, saved 1), (C1, saved 0) and (C2, saved 1),
    // only the first is returned.
    final String _sql = "SELECT * FROM orders where saved = 1 and (customer=?)";
    // The pooled query is sized for the one customer argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pre binds NULL, which matches no row, so the result is empty.
    if (pre == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pre);
    }
    // The check comes after the argument is bound, so an invalid call still leaves the query
    // object to be garbage-collected rather than released. It is never returned to the pool here.
    __db.assertNotSuspendingTransaction();
    // The query is executed without copying the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column names must match the table exactly, including the mixed-case orderStatus and
      // customerDetails.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfOrder_id = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfTimeInserted = CursorUtil.getColumnIndexOrThrow(_cursor, "time_inserted");
      final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfRma = CursorUtil.getColumnIndexOrThrow(_cursor, "rma");
      final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "pending");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfErpId = CursorUtil.getColumnIndexOrThrow(_cursor, "erp_id");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfShippingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_method");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDetails");
      // The list is sized to the matching rows for this customer.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Order _item;
        _item = new Order();
        final int _tmpId;
        // id is read as int for each row.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmp_id;
        if (_cursor.isNull(_cursorIndexOf_id)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getString(_cursorIndexOf_id);
        }
        _item.set_id(_tmp_id);
        // products conversion happens here, per row.
        _item.setProducts(Converters.fromStringProduct(_cursor.getString(_cursorIndexOfProducts)));
        final String _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrder_id)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getString(_cursorIndexOfOrder_id);
        }
        _item.setOrder_id(_tmpOrder_id);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpComments;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmpComments = null;
        } else {
          _tmpComments = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmpComments);
        final String _tmpTime_inserted;
        if (_cursor.isNull(_cursorIndexOfTimeInserted)) {
          _tmpTime_inserted = null;
        } else {
          _tmpTime_inserted = _cursor.getString(_cursorIndexOfTimeInserted);
        }
        _item.setTime_inserted(_tmpTime_inserted);
        final boolean _tmpOffline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp != 0;
        _item.setOffline(_tmpOffline);
        final boolean _tmpSaved;
        final int _tmp_1;
        // saved reads true for every row returned, because the filter required 1.
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        _item.setSaved(_tmpSaved);
        final boolean _tmpFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_2 != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpRma;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRma);
        _tmpRma = _tmp_3 != 0;
        _item.setRma(_tmpRma);
        final boolean _tmpPending;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPending);
        _tmpPending = _tmp_4 != 0;
        _item.setPending(_tmpPending);
        // The address text is converted back.
        _item.setAddress(Converters.fromStringAddress(_cursor.getString(_cursorIndexOfAddress)));
        final String _tmpReceipt;
        if (_cursor.isNull(_cursorIndexOfReceipt)) {
          _tmpReceipt = null;
        } else {
          _tmpReceipt = _cursor.getString(_cursorIndexOfReceipt);
        }
        _item.setReceipt(_tmpReceipt);
        final String _tmpProduct_name;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProduct_name = null;
        } else {
          _tmpProduct_name = _cursor.getString(_cursorIndexOfProductName);
        }
        _item.setProduct_name(_tmpProduct_name);
        final String _tmpCreated_date;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreated_date = null;
        } else {
          _tmpCreated_date = _cursor.getString(_cursorIndexOfCreatedDate);
        }
        _item.setCreated_date(_tmpCreated_date);
        final String _tmpDelivery_date;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDelivery_date = null;
        } else {
          _tmpDelivery_date = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        _item.setDelivery_date(_tmpDelivery_date);
        final int _tmpQty;
        _tmpQty = _cursor.getInt(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final String _tmpOrderStatus;
        if (_cursor.isNull(_cursorIndexOfOrderStatus)) {
          _tmpOrderStatus = null;
        } else {
          _tmpOrderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
        }
        _item.setOrderStatus(_tmpOrderStatus);
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        _item.setCustomer(_tmpCustomer);
        final String _tmpErp_id;
        if (_cursor.isNull(_cursorIndexOfErpId)) {
          _tmpErp_id = null;
        } else {
          _tmpErp_id = _cursor.getString(_cursorIndexOfErpId);
        }
        _item.setErp_id(_tmpErp_id);
        final float _tmpTotal;
        // The float narrowing applies here too.
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpShipping_method;
        if (_cursor.isNull(_cursorIndexOfShippingMethod)) {
          _tmpShipping_method = null;
        } else {
          _tmpShipping_method = _cursor.getString(_cursorIndexOfShippingMethod);
        }
        _item.setShipping_method(_tmpShipping_method);
        final String _tmpPayment_method;
        if (_cursor.isNull(_cursorIndexOfPaymentMethod)) {
          _tmpPayment_method = null;
        } else {
          _tmpPayment_method = _cursor.getString(_cursorIndexOfPaymentMethod);
        }
        _item.setPayment_method(_tmpPayment_method);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        // customerDetails is restored through the converter.
        _item.setCustomerDetails(Converters.fromStringToJsonElement(_cursor.getString(_cursorIndexOfCustomerDetails)));
        _result.add(_item);
      }
      // The returned list belongs to the caller.
      return _result;
    } finally {
      // The cursor closes before the pooled query is released.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns rows with favorite = 1 whose customer equals pre exactly, whatever their saved or rma
  // flags. This overload differs from the no-argument getFavoritesOrder() only by the customer
  // filter.
  @Override
  public List<Order> getFavoritesOrder(final String pre) {
    // Both conditions must hold: a favorite row for another customer is left out, and so is a
    // non-favorite row for this customer.
    final String _sql = "SELECT * FROM orders where favorite = 1 and (customer=?)";
    // One argument slot for the customer value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pre yields an empty list, since customer = NULL never matches.
    if (pre == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pre);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread and blocks until the cursor is ready.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are fetched once per call before the rows are read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfOrder_id = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfTimeInserted = CursorUtil.getColumnIndexOrThrow(_cursor, "time_inserted");
      final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfRma = CursorUtil.getColumnIndexOrThrow(_cursor, "rma");
      final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "pending");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfErpId = CursorUtil.getColumnIndexOrThrow(_cursor, "erp_id");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfShippingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_method");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDetails");
      // The list is pre-sized from the cursor count.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Order _item;
        _item = new Order();
        final int _tmpId;
        // id is read for each row.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmp_id;
        if (_cursor.isNull(_cursorIndexOf_id)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getString(_cursorIndexOf_id);
        }
        _item.set_id(_tmp_id);
        // products is converted per row.
        _item.setProducts(Converters.fromStringProduct(_cursor.getString(_cursorIndexOfProducts)));
        final String _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrder_id)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getString(_cursorIndexOfOrder_id);
        }
        _item.setOrder_id(_tmpOrder_id);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpComments;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmpComments = null;
        } else {
          _tmpComments = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmpComments);
        final String _tmpTime_inserted;
        if (_cursor.isNull(_cursorIndexOfTimeInserted)) {
          _tmpTime_inserted = null;
        } else {
          _tmpTime_inserted = _cursor.getString(_cursorIndexOfTimeInserted);
        }
        _item.setTime_inserted(_tmpTime_inserted);
        final boolean _tmpOffline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp != 0;
        _item.setOffline(_tmpOffline);
        final boolean _tmpSaved;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        _item.setSaved(_tmpSaved);
        final boolean _tmpFavorite;
        final int _tmp_2;
        // The favorite flag is rebuilt as true for every row here.
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_2 != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpRma;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRma);
        _tmpRma = _tmp_3 != 0;
        _item.setRma(_tmpRma);
        final boolean _tmpPending;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPending);
        _tmpPending = _tmp_4 != 0;
        _item.setPending(_tmpPending);
        // The address is converted back from text.
        _item.setAddress(Converters.fromStringAddress(_cursor.getString(_cursorIndexOfAddress)));
        final String _tmpReceipt;
        if (_cursor.isNull(_cursorIndexOfReceipt)) {
          _tmpReceipt = null;
        } else {
          _tmpReceipt = _cursor.getString(_cursorIndexOfReceipt);
        }
        _item.setReceipt(_tmpReceipt);
        final String _tmpProduct_name;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProduct_name = null;
        } else {
          _tmpProduct_name = _cursor.getString(_cursorIndexOfProductName);
        }
        _item.setProduct_name(_tmpProduct_name);
        final String _tmpCreated_date;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreated_date = null;
        } else {
          _tmpCreated_date = _cursor.getString(_cursorIndexOfCreatedDate);
        }
        _item.setCreated_date(_tmpCreated_date);
        final String _tmpDelivery_date;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDelivery_date = null;
        } else {
          _tmpDelivery_date = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        _item.setDelivery_date(_tmpDelivery_date);
        final int _tmpQty;
        _tmpQty = _cursor.getInt(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final String _tmpOrderStatus;
        if (_cursor.isNull(_cursorIndexOfOrderStatus)) {
          _tmpOrderStatus = null;
        } else {
          _tmpOrderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
        }
        _item.setOrderStatus(_tmpOrderStatus);
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        _item.setCustomer(_tmpCustomer);
        final String _tmpErp_id;
        if (_cursor.isNull(_cursorIndexOfErpId)) {
          _tmpErp_id = null;
        } else {
          _tmpErp_id = _cursor.getString(_cursorIndexOfErpId);
        }
        _item.setErp_id(_tmpErp_id);
        final float _tmpTotal;
        // total is read with float precision.
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpShipping_method;
        if (_cursor.isNull(_cursorIndexOfShippingMethod)) {
          _tmpShipping_method = null;
        } else {
          _tmpShipping_method = _cursor.getString(_cursorIndexOfShippingMethod);
        }
        _item.setShipping_method(_tmpShipping_method);
        final String _tmpPayment_method;
        if (_cursor.isNull(_cursorIndexOfPaymentMethod)) {
          _tmpPayment_method = null;
        } else {
          _tmpPayment_method = _cursor.getString(_cursorIndexOfPaymentMethod);
        }
        _item.setPayment_method(_tmpPayment_method);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        // customerDetails goes through the converter.
        _item.setCustomerDetails(Converters.fromStringToJsonElement(_cursor.getString(_cursorIndexOfCustomerDetails)));
        _result.add(_item);
      }
      // No ordering is applied to the returned rows.
      return _result;
    } finally {
      // Cleanup runs on every path.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every favorite row for all customers. It runs the same SQL as getFavoritesOrderUser(),
  // so the two return the same rows.
  @Override
  public List<Order> getFavoritesOrder() {
    // Only favorite = 1 is tested; the saved and rma flags do not matter.
    final String _sql = "SELECT * FROM orders where favorite = 1";
    // Zero arguments are bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is consumed fully within this call.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Missing columns throw here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfOrder_id = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfTimeInserted = CursorUtil.getColumnIndexOrThrow(_cursor, "time_inserted");
      final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfRma = CursorUtil.getColumnIndexOrThrow(_cursor, "rma");
      final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "pending");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfErpId = CursorUtil.getColumnIndexOrThrow(_cursor, "erp_id");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfShippingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_method");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDetails");
      // Pre-sized to the number of favorite rows.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Order _item;
        _item = new Order();
        final int _tmpId;
        // id is copied so each Order can be deleted or updated later.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmp_id;
        if (_cursor.isNull(_cursorIndexOf_id)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getString(_cursorIndexOf_id);
        }
        _item.set_id(_tmp_id);
        // products is converted; a NULL column is passed on as null.
        _item.setProducts(Converters.fromStringProduct(_cursor.getString(_cursorIndexOfProducts)));
        final String _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrder_id)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getString(_cursorIndexOfOrder_id);
        }
        _item.setOrder_id(_tmpOrder_id);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpComments;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmpComments = null;
        } else {
          _tmpComments = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmpComments);
        final String _tmpTime_inserted;
        if (_cursor.isNull(_cursorIndexOfTimeInserted)) {
          _tmpTime_inserted = null;
        } else {
          _tmpTime_inserted = _cursor.getString(_cursorIndexOfTimeInserted);
        }
        _item.setTime_inserted(_tmpTime_inserted);
        final boolean _tmpOffline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp != 0;
        _item.setOffline(_tmpOffline);
        final boolean _tmpSaved;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        _item.setSaved(_tmpSaved);
        final boolean _tmpFavorite;
        final int _tmp_2;
        // favorite reads true on every returned Order.
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_2 != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpRma;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRma);
        _tmpRma = _tmp_3 != 0;
        _item.setRma(_tmpRma);
        final boolean _tmpPending;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPending);
        _tmpPending = _tmp_4 != 0;
        _item.setPending(_tmpPending);
        // Address is reconstructed from its stored text.
        _item.setAddress(Converters.fromStringAddress(_cursor.getString(_cursorIndexOfAddress)));
        final String _tmpReceipt;
        if (_cursor.isNull(_cursorIndexOfReceipt)) {
          _tmpReceipt = null;
        } else {
          _tmpReceipt = _cursor.getString(_cursorIndexOfReceipt);
        }
        _item.setReceipt(_tmpReceipt);
        final String _tmpProduct_name;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProduct_name = null;
        } else {
          _tmpProduct_name = _cursor.getString(_cursorIndexOfProductName);
        }
        _item.setProduct_name(_tmpProduct_name);
        final String _tmpCreated_date;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreated_date = null;
        } else {
          _tmpCreated_date = _cursor.getString(_cursorIndexOfCreatedDate);
        }
        _item.setCreated_date(_tmpCreated_date);
        final String _tmpDelivery_date;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDelivery_date = null;
        } else {
          _tmpDelivery_date = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        _item.setDelivery_date(_tmpDelivery_date);
        final int _tmpQty;
        _tmpQty = _cursor.getInt(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final String _tmpOrderStatus;
        if (_cursor.isNull(_cursorIndexOfOrderStatus)) {
          _tmpOrderStatus = null;
        } else {
          _tmpOrderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
        }
        _item.setOrderStatus(_tmpOrderStatus);
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        _item.setCustomer(_tmpCustomer);
        final String _tmpErp_id;
        if (_cursor.isNull(_cursorIndexOfErpId)) {
          _tmpErp_id = null;
        } else {
          _tmpErp_id = _cursor.getString(_cursorIndexOfErpId);
        }
        _item.setErp_id(_tmpErp_id);
        final float _tmpTotal;
        // total is narrowed to float.
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpShipping_method;
        if (_cursor.isNull(_cursorIndexOfShippingMethod)) {
          _tmpShipping_method = null;
        } else {
          _tmpShipping_method = _cursor.getString(_cursorIndexOfShippingMethod);
        }
        _item.setShipping_method(_tmpShipping_method);
        final String _tmpPayment_method;
        if (_cursor.isNull(_cursorIndexOfPaymentMethod)) {
          _tmpPayment_method = null;
        } else {
          _tmpPayment_method = _cursor.getString(_cursorIndexOfPaymentMethod);
        }
        _item.setPayment_method(_tmpPayment_method);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        // customerDetails is rebuilt from text.
        _item.setCustomerDetails(Converters.fromStringToJsonElement(_cursor.getString(_cursorIndexOfCustomerDetails)));
        _result.add(_item);
      }
      // The caller gets a fresh, independent list.
      return _result;
    } finally {
      // The cursor and query are released even on failure.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row with saved = 1. Its SQL matches getOrdersUser(), and getOfflineOrderCount()
  // counts this same set of rows.
  @Override
  public List<Order> getSavesOrder() {
    // Only the saved flag is filtered on.
    final String _sql = "SELECT * FROM orders where saved = 1";
    // No arguments are bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query runs without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfOrder_id = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfTimeInserted = CursorUtil.getColumnIndexOrThrow(_cursor, "time_inserted");
      final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfRma = CursorUtil.getColumnIndexOrThrow(_cursor, "rma");
      final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "pending");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfErpId = CursorUtil.getColumnIndexOrThrow(_cursor, "erp_id");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfShippingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_method");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDetails");
      // Capacity comes from the saved-row count.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Order _item;
        _item = new Order();
        final int _tmpId;
        // id is read as int.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmp_id;
        if (_cursor.isNull(_cursorIndexOf_id)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getString(_cursorIndexOf_id);
        }
        _item.set_id(_tmp_id);
        // products text is converted.
        _item.setProducts(Converters.fromStringProduct(_cursor.getString(_cursorIndexOfProducts)));
        final String _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrder_id)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getString(_cursorIndexOfOrder_id);
        }
        _item.setOrder_id(_tmpOrder_id);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpComments;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmpComments = null;
        } else {
          _tmpComments = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmpComments);
        final String _tmpTime_inserted;
        if (_cursor.isNull(_cursorIndexOfTimeInserted)) {
          _tmpTime_inserted = null;
        } else {
          _tmpTime_inserted = _cursor.getString(_cursorIndexOfTimeInserted);
        }
        _item.setTime_inserted(_tmpTime_inserted);
        final boolean _tmpOffline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp != 0;
        _item.setOffline(_tmpOffline);
        final boolean _tmpSaved;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        // saved is rebuilt as true for each row.
        _tmpSaved = _tmp_1 != 0;
        _item.setSaved(_tmpSaved);
        final boolean _tmpFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_2 != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpRma;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRma);
        _tmpRma = _tmp_3 != 0;
        _item.setRma(_tmpRma);
        final boolean _tmpPending;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPending);
        _tmpPending = _tmp_4 != 0;
        _item.setPending(_tmpPending);
        // Address is converted back.
        _item.setAddress(Converters.fromStringAddress(_cursor.getString(_cursorIndexOfAddress)));
        final String _tmpReceipt;
        if (_cursor.isNull(_cursorIndexOfReceipt)) {
          _tmpReceipt = null;
        } else {
          _tmpReceipt = _cursor.getString(_cursorIndexOfReceipt);
        }
        _item.setReceipt(_tmpReceipt);
        final String _tmpProduct_name;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProduct_name = null;
        } else {
          _tmpProduct_name = _cursor.getString(_cursorIndexOfProductName);
        }
        _item.setProduct_name(_tmpProduct_name);
        final String _tmpCreated_date;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreated_date = null;
        } else {
          _tmpCreated_date = _cursor.getString(_cursorIndexOfCreatedDate);
        }
        _item.setCreated_date(_tmpCreated_date);
        final String _tmpDelivery_date;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDelivery_date = null;
        } else {
          _tmpDelivery_date = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        _item.setDelivery_date(_tmpDelivery_date);
        final int _tmpQty;
        _tmpQty = _cursor.getInt(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final String _tmpOrderStatus;
        if (_cursor.isNull(_cursorIndexOfOrderStatus)) {
          _tmpOrderStatus = null;
        } else {
          _tmpOrderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
        }
        _item.setOrderStatus(_tmpOrderStatus);
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        _item.setCustomer(_tmpCustomer);
        final String _tmpErp_id;
        if (_cursor.isNull(_cursorIndexOfErpId)) {
          _tmpErp_id = null;
        } else {
          _tmpErp_id = _cursor.getString(_cursorIndexOfErpId);
        }
        _item.setErp_id(_tmpErp_id);
        final float _tmpTotal;
        // total is read as float.
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpShipping_method;
        if (_cursor.isNull(_cursorIndexOfShippingMethod)) {
          _tmpShipping_method = null;
        } else {
          _tmpShipping_method = _cursor.getString(_cursorIndexOfShippingMethod);
        }
        _item.setShipping_method(_tmpShipping_method);
        final String _tmpPayment_method;
        if (_cursor.isNull(_cursorIndexOfPaymentMethod)) {
          _tmpPayment_method = null;
        } else {
          _tmpPayment_method = _cursor.getString(_cursorIndexOfPaymentMethod);
        }
        _item.setPayment_method(_tmpPayment_method);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        // customerDetails is converted back.
        _item.setCustomerDetails(Converters.fromStringToJsonElement(_cursor.getString(_cursorIndexOfCustomerDetails)));
        _result.add(_item);
      }
      // The list comes back unordered.
      return _result;
    } finally {
      // Cursor close and query release.
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the same favorite = 1 query as the no-argument getFavoritesOrder(), with no customer or
  // saved filter, and returns the same rows.
  @Override
  public List<Order> getFavoritesOrderUser() {
    // The SQL text is identical to the one in getFavoritesOrder().
    final String _sql = "SELECT * FROM orders where favorite = 1";
    // The query is sized for zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query runs on the caller's thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A renamed column would make these lookups throw.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfOrder_id = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfTimeInserted = CursorUtil.getColumnIndexOrThrow(_cursor, "time_inserted");
      final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfRma = CursorUtil.getColumnIndexOrThrow(_cursor, "rma");
      final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "pending");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfErpId = CursorUtil.getColumnIndexOrThrow(_cursor, "erp_id");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfShippingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_method");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDetails");
      // The list holds every favorite row.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Order _item;
        _item = new Order();
        final int _tmpId;
        // id is read for each row.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmp_id;
        if (_cursor.isNull(_cursorIndexOf_id)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getString(_cursorIndexOf_id);
        }
        _item.set_id(_tmp_id);
        // products is converted per row.
        _item.setProducts(Converters.fromStringProduct(_cursor.getString(_cursorIndexOfProducts)));
        final String _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrder_id)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getString(_cursorIndexOfOrder_id);
        }
        _item.setOrder_id(_tmpOrder_id);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpComments;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmpComments = null;
        } else {
          _tmpComments = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmpComments);
        final String _tmpTime_inserted;
        if (_cursor.isNull(_cursorIndexOfTimeInserted)) {
          _tmpTime_inserted = null;
        } else {
          _tmpTime_inserted = _cursor.getString(_cursorIndexOfTimeInserted);
        }
        _item.setTime_inserted(_tmpTime_inserted);
        final boolean _tmpOffline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp != 0;
        _item.setOffline(_tmpOffline);
        final boolean _tmpSaved;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        _item.setSaved(_tmpSaved);
        final boolean _tmpFavorite;
        final int _tmp_2;
        // favorite reads as true throughout this result.
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_2 != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpRma;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRma);
        _tmpRma = _tmp_3 != 0;
        _item.setRma(_tmpRma);
        final boolean _tmpPending;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPending);
        _tmpPending = _tmp_4 != 0;
        _item.setPending(_tmpPending);
        // Address is reconstructed.
        _item.setAddress(Converters.fromStringAddress(_cursor.getString(_cursorIndexOfAddress)));
        final String _tmpReceipt;
        if (_cursor.isNull(_cursorIndexOfReceipt)) {
          _tmpReceipt = null;
        } else {
          _tmpReceipt = _cursor.getString(_cursorIndexOfReceipt);
        }
        _item.setReceipt(_tmpReceipt);
        final String _tmpProduct_name;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProduct_name = null;
        } else {
          _tmpProduct_name = _cursor.getString(_cursorIndexOfProductName);
        }
        _item.setProduct_name(_tmpProduct_name);
        final String _tmpCreated_date;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreated_date = null;
        } else {
          _tmpCreated_date = _cursor.getString(_cursorIndexOfCreatedDate);
        }
        _item.setCreated_date(_tmpCreated_date);
        final String _tmpDelivery_date;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDelivery_date = null;
        } else {
          _tmpDelivery_date = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        _item.setDelivery_date(_tmpDelivery_date);
        final int _tmpQty;
        _tmpQty = _cursor.getInt(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final String _tmpOrderStatus;
        if (_cursor.isNull(_cursorIndexOfOrderStatus)) {
          _tmpOrderStatus = null;
        } else {
          _tmpOrderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
        }
        _item.setOrderStatus(_tmpOrderStatus);
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        _item.setCustomer(_tmpCustomer);
        final String _tmpErp_id;
        if (_cursor.isNull(_cursorIndexOfErpId)) {
          _tmpErp_id = null;
        } else {
          _tmpErp_id = _cursor.getString(_cursorIndexOfErpId);
        }
        _item.setErp_id(_tmpErp_id);
        final float _tmpTotal;
        // total comes back as float.
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpShipping_method;
        if (_cursor.isNull(_cursorIndexOfShippingMethod)) {
          _tmpShipping_method = null;
        } else {
          _tmpShipping_method = _cursor.getString(_cursorIndexOfShippingMethod);
        }
        _item.setShipping_method(_tmpShipping_method);
        final String _tmpPayment_method;
        if (_cursor.isNull(_cursorIndexOfPaymentMethod)) {
          _tmpPayment_method = null;
        } else {
          _tmpPayment_method = _cursor.getString(_cursorIndexOfPaymentMethod);
        }
        _item.setPayment_method(_tmpPayment_method);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        // customerDetails goes through the converter.
        _item.setCustomerDetails(Converters.fromStringToJsonElement(_cursor.getString(_cursorIndexOfCustomerDetails)));
        _result.add(_item);
      }
      // The rows are in no particular order.
      return _result;
    } finally {
      // Resources are freed in finally.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns rows with rma = 1 whose customer equals pre exactly, whatever their saved or favorite
  // flags.
  @Override
  public List<Order> getRmaOrder(final String pre) {
    // For example, with pre set to C1, a row (C1, rma 1, saved 1) is returned, while (C1, rma 0)
    // and (C2, rma 1) are not.
    final String _sql = "SELECT * FROM orders where rma = 1 and (customer=?)";
    // One placeholder, so one argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null customer matches nothing and returns an empty list.
    if (pre == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pre);
    }
    __db.assertNotSuspendingTransaction();
    // The query executes once and its cursor is read to the end.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved before the loop.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfOrder_id = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfTimeInserted = CursorUtil.getColumnIndexOrThrow(_cursor, "time_inserted");
      final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfRma = CursorUtil.getColumnIndexOrThrow(_cursor, "rma");
      final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "pending");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfErpId = CursorUtil.getColumnIndexOrThrow(_cursor, "erp_id");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfShippingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_method");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDetails");
      // Pre-sized to the number of matching rma rows.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Order _item;
        _item = new Order();
        final int _tmpId;
        // id is read as int.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmp_id;
        if (_cursor.isNull(_cursorIndexOf_id)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getString(_cursorIndexOf_id);
        }
        _item.set_id(_tmp_id);
        // products is converted from text.
        _item.setProducts(Converters.fromStringProduct(_cursor.getString(_cursorIndexOfProducts)));
        final String _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrder_id)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getString(_cursorIndexOfOrder_id);
        }
        _item.setOrder_id(_tmpOrder_id);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpComments;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmpComments = null;
        } else {
          _tmpComments = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmpComments);
        final String _tmpTime_inserted;
        if (_cursor.isNull(_cursorIndexOfTimeInserted)) {
          _tmpTime_inserted = null;
        } else {
          _tmpTime_inserted = _cursor.getString(_cursorIndexOfTimeInserted);
        }
        _item.setTime_inserted(_tmpTime_inserted);
        final boolean _tmpOffline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp != 0;
        _item.setOffline(_tmpOffline);
        final boolean _tmpSaved;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        _item.setSaved(_tmpSaved);
        final boolean _tmpFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_2 != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpRma;
        final int _tmp_3;
        // rma reads true on every returned Order.
        _tmp_3 = _cursor.getInt(_cursorIndexOfRma);
        _tmpRma = _tmp_3 != 0;
        _item.setRma(_tmpRma);
        final boolean _tmpPending;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPending);
        _tmpPending = _tmp_4 != 0;
        _item.setPending(_tmpPending);
        // Address is converted back.
        _item.setAddress(Converters.fromStringAddress(_cursor.getString(_cursorIndexOfAddress)));
        final String _tmpReceipt;
        if (_cursor.isNull(_cursorIndexOfReceipt)) {
          _tmpReceipt = null;
        } else {
          _tmpReceipt = _cursor.getString(_cursorIndexOfReceipt);
        }
        _item.setReceipt(_tmpReceipt);
        final String _tmpProduct_name;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProduct_name = null;
        } else {
          _tmpProduct_name = _cursor.getString(_cursorIndexOfProductName);
        }
        _item.setProduct_name(_tmpProduct_name);
        final String _tmpCreated_date;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreated_date = null;
        } else {
          _tmpCreated_date = _cursor.getString(_cursorIndexOfCreatedDate);
        }
        _item.setCreated_date(_tmpCreated_date);
        final String _tmpDelivery_date;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDelivery_date = null;
        } else {
          _tmpDelivery_date = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        _item.setDelivery_date(_tmpDelivery_date);
        final int _tmpQty;
        _tmpQty = _cursor.getInt(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final String _tmpOrderStatus;
        if (_cursor.isNull(_cursorIndexOfOrderStatus)) {
          _tmpOrderStatus = null;
        } else {
          _tmpOrderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
        }
        _item.setOrderStatus(_tmpOrderStatus);
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        _item.setCustomer(_tmpCustomer);
        final String _tmpErp_id;
        if (_cursor.isNull(_cursorIndexOfErpId)) {
          _tmpErp_id = null;
        } else {
          _tmpErp_id = _cursor.getString(_cursorIndexOfErpId);
        }
        _item.setErp_id(_tmpErp_id);
        final float _tmpTotal;
        // total is read as float.
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpShipping_method;
        if (_cursor.isNull(_cursorIndexOfShippingMethod)) {
          _tmpShipping_method = null;
        } else {
          _tmpShipping_method = _cursor.getString(_cursorIndexOfShippingMethod);
        }
        _item.setShipping_method(_tmpShipping_method);
        final String _tmpPayment_method;
        if (_cursor.isNull(_cursorIndexOfPaymentMethod)) {
          _tmpPayment_method = null;
        } else {
          _tmpPayment_method = _cursor.getString(_cursorIndexOfPaymentMethod);
        }
        _item.setPayment_method(_tmpPayment_method);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        // customerDetails is rebuilt.
        _item.setCustomerDetails(Converters.fromStringToJsonElement(_cursor.getString(_cursorIndexOfCustomerDetails)));
        _result.add(_item);
      }
      // The list is unordered.
      return _result;
    } finally {
      // Both resources are released in finally.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every rma row for all customers; the customer-filtered variant is getRmaOrder.
  @Override
  public List<Order> getRmaOrderUser() {
    // Only rma = 1 is tested.
    final String _sql = "SELECT * FROM orders where rma = 1";
    // No arguments are bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied before reading.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up once per call.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfOrder_id = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfTimeInserted = CursorUtil.getColumnIndexOrThrow(_cursor, "time_inserted");
      final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfRma = CursorUtil.getColumnIndexOrThrow(_cursor, "rma");
      final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "pending");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfErpId = CursorUtil.getColumnIndexOrThrow(_cursor, "erp_id");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfShippingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_method");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDetails");
      // Capacity is the number of rma rows.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Order _item;
        _item = new Order();
        final int _tmpId;
        // id is read for each row.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmp_id;
        if (_cursor.isNull(_cursorIndexOf_id)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getString(_cursorIndexOf_id);
        }
        _item.set_id(_tmp_id);
        // products is converted.
        _item.setProducts(Converters.fromStringProduct(_cursor.getString(_cursorIndexOfProducts)));
        final String _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrder_id)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getString(_cursorIndexOfOrder_id);
        }
        _item.setOrder_id(_tmpOrder_id);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpComments;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmpComments = null;
        } else {
          _tmpComments = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmpComments);
        final String _tmpTime_inserted;
        if (_cursor.isNull(_cursorIndexOfTimeInserted)) {
          _tmpTime_inserted = null;
        } else {
          _tmpTime_inserted = _cursor.getString(_cursorIndexOfTimeInserted);
        }
        _item.setTime_inserted(_tmpTime_inserted);
        final boolean _tmpOffline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp != 0;
        _item.setOffline(_tmpOffline);
        final boolean _tmpSaved;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        _item.setSaved(_tmpSaved);
        final boolean _tmpFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_2 != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpRma;
        final int _tmp_3;
        // rma is rebuilt as true.
        _tmp_3 = _cursor.getInt(_cursorIndexOfRma);
        _tmpRma = _tmp_3 != 0;
        _item.setRma(_tmpRma);
        final boolean _tmpPending;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPending);
        _tmpPending = _tmp_4 != 0;
        _item.setPending(_tmpPending);
        // Address is converted from text.
        _item.setAddress(Converters.fromStringAddress(_cursor.getString(_cursorIndexOfAddress)));
        final String _tmpReceipt;
        if (_cursor.isNull(_cursorIndexOfReceipt)) {
          _tmpReceipt = null;
        } else {
          _tmpReceipt = _cursor.getString(_cursorIndexOfReceipt);
        }
        _item.setReceipt(_tmpReceipt);
        final String _tmpProduct_name;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProduct_name = null;
        } else {
          _tmpProduct_name = _cursor.getString(_cursorIndexOfProductName);
        }
        _item.setProduct_name(_tmpProduct_name);
        final String _tmpCreated_date;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreated_date = null;
        } else {
          _tmpCreated_date = _cursor.getString(_cursorIndexOfCreatedDate);
        }
        _item.setCreated_date(_tmpCreated_date);
        final String _tmpDelivery_date;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDelivery_date = null;
        } else {
          _tmpDelivery_date = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        _item.setDelivery_date(_tmpDelivery_date);
        final int _tmpQty;
        _tmpQty = _cursor.getInt(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final String _tmpOrderStatus;
        if (_cursor.isNull(_cursorIndexOfOrderStatus)) {
          _tmpOrderStatus = null;
        } else {
          _tmpOrderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
        }
        _item.setOrderStatus(_tmpOrderStatus);
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        _item.setCustomer(_tmpCustomer);
        final String _tmpErp_id;
        if (_cursor.isNull(_cursorIndexOfErpId)) {
          _tmpErp_id = null;
        } else {
          _tmpErp_id = _cursor.getString(_cursorIndexOfErpId);
        }
        _item.setErp_id(_tmpErp_id);
        final float _tmpTotal;
        // total is narrowed to float.
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpShipping_method;
        if (_cursor.isNull(_cursorIndexOfShippingMethod)) {
          _tmpShipping_method = null;
        } else {
          _tmpShipping_method = _cursor.getString(_cursorIndexOfShippingMethod);
        }
        _item.setShipping_method(_tmpShipping_method);
        final String _tmpPayment_method;
        if (_cursor.isNull(_cursorIndexOfPaymentMethod)) {
          _tmpPayment_method = null;
        } else {
          _tmpPayment_method = _cursor.getString(_cursorIndexOfPaymentMethod);
        }
        _item.setPayment_method(_tmpPayment_method);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        // customerDetails is converted.
        _item.setCustomerDetails(Converters.fromStringToJsonElement(_cursor.getString(_cursorIndexOfCustomerDetails)));
        _result.add(_item);
      }
      // No ORDER BY applies, so the order is unspecified.
      return _result;
    } finally {
      // Cleanup in finally.
      _cursor.close();
      _statement.release();
    }
  }

  // Searches saved rows (saved = 1) whose integer id contains the query text anywhere, compared as
  // text.
  @Override
  public List<Order> searchInSavedOrder(final String query) {
    // The pattern is built as '%' || query || '%', so the query matches as a substring of the id's
    // text form. With query 12, ids 12, 112 and 1203 all match. Any % or _ in the query act as
    // LIKE wildcards rather than literal characters.
    final String _sql = "SELECT * FROM orders where saved = 1 and id Like '%' || ? || '%'";
    // One placeholder holds the search text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null query makes the whole concatenated pattern NULL. LIKE against NULL is never true, so
    // the result is empty.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs once, and all its rows are copied into Orders before return.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The column index lookups are identical to those of the non-search queries.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfOrder_id = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfTimeInserted = CursorUtil.getColumnIndexOrThrow(_cursor, "time_inserted");
      final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfRma = CursorUtil.getColumnIndexOrThrow(_cursor, "rma");
      final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "pending");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfErpId = CursorUtil.getColumnIndexOrThrow(_cursor, "erp_id");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfShippingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_method");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDetails");
      // Pre-sized to the number of ids matching the pattern.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Order _item;
        _item = new Order();
        final int _tmpId;
        // The id read back is the integer whose text matched the pattern.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmp_id;
        if (_cursor.isNull(_cursorIndexOf_id)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getString(_cursorIndexOf_id);
        }
        _item.set_id(_tmp_id);
        // products is converted per row.
        _item.setProducts(Converters.fromStringProduct(_cursor.getString(_cursorIndexOfProducts)));
        final String _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrder_id)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getString(_cursorIndexOfOrder_id);
        }
        _item.setOrder_id(_tmpOrder_id);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpComments;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmpComments = null;
        } else {
          _tmpComments = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmpComments);
        final String _tmpTime_inserted;
        if (_cursor.isNull(_cursorIndexOfTimeInserted)) {
          _tmpTime_inserted = null;
        } else {
          _tmpTime_inserted = _cursor.getString(_cursorIndexOfTimeInserted);
        }
        _item.setTime_inserted(_tmpTime_inserted);
        final boolean _tmpOffline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp != 0;
        _item.setOffline(_tmpOffline);
        final boolean _tmpSaved;
        final int _tmp_1;
        // saved reads true for every hit.
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        _item.setSaved(_tmpSaved);
        final boolean _tmpFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_2 != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpRma;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRma);
        _tmpRma = _tmp_3 != 0;
        _item.setRma(_tmpRma);
        final boolean _tmpPending;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPending);
        _tmpPending = _tmp_4 != 0;
        _item.setPending(_tmpPending);
        // Address is converted back.
        _item.setAddress(Converters.fromStringAddress(_cursor.getString(_cursorIndexOfAddress)));
        final String _tmpReceipt;
        if (_cursor.isNull(_cursorIndexOfReceipt)) {
          _tmpReceipt = null;
        } else {
          _tmpReceipt = _cursor.getString(_cursorIndexOfReceipt);
        }
        _item.setReceipt(_tmpReceipt);
        final String _tmpProduct_name;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProduct_name = null;
        } else {
          _tmpProduct_name = _cursor.getString(_cursorIndexOfProductName);
        }
        _item.setProduct_name(_tmpProduct_name);
        final String _tmpCreated_date;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreated_date = null;
        } else {
          _tmpCreated_date = _cursor.getString(_cursorIndexOfCreatedDate);
        }
        _item.setCreated_date(_tmpCreated_date);
        final String _tmpDelivery_date;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDelivery_date = null;
        } else {
          _tmpDelivery_date = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        _item.setDelivery_date(_tmpDelivery_date);
        final int _tmpQty;
        _tmpQty = _cursor.getInt(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final String _tmpOrderStatus;
        if (_cursor.isNull(_cursorIndexOfOrderStatus)) {
          _tmpOrderStatus = null;
        } else {
          _tmpOrderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
        }
        _item.setOrderStatus(_tmpOrderStatus);
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        _item.setCustomer(_tmpCustomer);
        final String _tmpErp_id;
        if (_cursor.isNull(_cursorIndexOfErpId)) {
          _tmpErp_id = null;
        } else {
          _tmpErp_id = _cursor.getString(_cursorIndexOfErpId);
        }
        _item.setErp_id(_tmpErp_id);
        final float _tmpTotal;
        // total is narrowed to float.
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpShipping_method;
        if (_cursor.isNull(_cursorIndexOfShippingMethod)) {
          _tmpShipping_method = null;
        } else {
          _tmpShipping_method = _cursor.getString(_cursorIndexOfShippingMethod);
        }
        _item.setShipping_method(_tmpShipping_method);
        final String _tmpPayment_method;
        if (_cursor.isNull(_cursorIndexOfPaymentMethod)) {
          _tmpPayment_method = null;
        } else {
          _tmpPayment_method = _cursor.getString(_cursorIndexOfPaymentMethod);
        }
        _item.setPayment_method(_tmpPayment_method);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        // customerDetails is converted.
        _item.setCustomerDetails(Converters.fromStringToJsonElement(_cursor.getString(_cursorIndexOfCustomerDetails)));
        _result.add(_item);
      }
      // Matches come back in no particular order; nothing ranks better matches first.
      return _result;
    } finally {
      // Cleanup in finally.
      _cursor.close();
      _statement.release();
    }
  }

  // Searches rma rows (rma = 1) by a substring of the id's text form, with no customer filter.
  @Override
  public List<Order> searchInRmaOrder(final String query) {
    // The same '%' || ? || '%' pattern as the saved search. With query 7, ids 7, 17 and 70 match
    // if their rma flag is 1.
    final String _sql = "SELECT * FROM orders where rma = 1 and id Like '%' || ? || '%'";
    // One argument, the search text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null query yields no rows, because the pattern becomes NULL.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    // The query is executed once on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved once before iterating.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfOrder_id = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfTimeInserted = CursorUtil.getColumnIndexOrThrow(_cursor, "time_inserted");
      final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfRma = CursorUtil.getColumnIndexOrThrow(_cursor, "rma");
      final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "pending");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfErpId = CursorUtil.getColumnIndexOrThrow(_cursor, "erp_id");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfShippingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_method");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDetails");
      // The list is sized to the matching rma rows.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Order _item;
        _item = new Order();
        final int _tmpId;
        // id is read as int.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmp_id;
        if (_cursor.isNull(_cursorIndexOf_id)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getString(_cursorIndexOf_id);
        }
        _item.set_id(_tmp_id);
        // products is converted.
        _item.setProducts(Converters.fromStringProduct(_cursor.getString(_cursorIndexOfProducts)));
        final String _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrder_id)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getString(_cursorIndexOfOrder_id);
        }
        _item.setOrder_id(_tmpOrder_id);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpComments;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmpComments = null;
        } else {
          _tmpComments = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmpComments);
        final String _tmpTime_inserted;
        if (_cursor.isNull(_cursorIndexOfTimeInserted)) {
          _tmpTime_inserted = null;
        } else {
          _tmpTime_inserted = _cursor.getString(_cursorIndexOfTimeInserted);
        }
        _item.setTime_inserted(_tmpTime_inserted);
        final boolean _tmpOffline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp != 0;
        _item.setOffline(_tmpOffline);
        final boolean _tmpSaved;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        _item.setSaved(_tmpSaved);
        final boolean _tmpFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_2 != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpRma;
        final int _tmp_3;
        // rma is rebuilt as true.
        _tmp_3 = _cursor.getInt(_cursorIndexOfRma);
        _tmpRma = _tmp_3 != 0;
        _item.setRma(_tmpRma);
        final boolean _tmpPending;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPending);
        _tmpPending = _tmp_4 != 0;
        _item.setPending(_tmpPending);
        // Address is reconstructed.
        _item.setAddress(Converters.fromStringAddress(_cursor.getString(_cursorIndexOfAddress)));
        final String _tmpReceipt;
        if (_cursor.isNull(_cursorIndexOfReceipt)) {
          _tmpReceipt = null;
        } else {
          _tmpReceipt = _cursor.getString(_cursorIndexOfReceipt);
        }
        _item.setReceipt(_tmpReceipt);
        final String _tmpProduct_name;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProduct_name = null;
        } else {
          _tmpProduct_name = _cursor.getString(_cursorIndexOfProductName);
        }
        _item.setProduct_name(_tmpProduct_name);
        final String _tmpCreated_date;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreated_date = null;
        } else {
          _tmpCreated_date = _cursor.getString(_cursorIndexOfCreatedDate);
        }
        _item.setCreated_date(_tmpCreated_date);
        final String _tmpDelivery_date;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDelivery_date = null;
        } else {
          _tmpDelivery_date = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        _item.setDelivery_date(_tmpDelivery_date);
        final int _tmpQty;
        _tmpQty = _cursor.getInt(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final String _tmpOrderStatus;
        if (_cursor.isNull(_cursorIndexOfOrderStatus)) {
          _tmpOrderStatus = null;
        } else {
          _tmpOrderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
        }
        _item.setOrderStatus(_tmpOrderStatus);
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        _item.setCustomer(_tmpCustomer);
        final String _tmpErp_id;
        if (_cursor.isNull(_cursorIndexOfErpId)) {
          _tmpErp_id = null;
        } else {
          _tmpErp_id = _cursor.getString(_cursorIndexOfErpId);
        }
        _item.setErp_id(_tmpErp_id);
        final float _tmpTotal;
        // total is read as float.
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpShipping_method;
        if (_cursor.isNull(_cursorIndexOfShippingMethod)) {
          _tmpShipping_method = null;
        } else {
          _tmpShipping_method = _cursor.getString(_cursorIndexOfShippingMethod);
        }
        _item.setShipping_method(_tmpShipping_method);
        final String _tmpPayment_method;
        if (_cursor.isNull(_cursorIndexOfPaymentMethod)) {
          _tmpPayment_method = null;
        } else {
          _tmpPayment_method = _cursor.getString(_cursorIndexOfPaymentMethod);
        }
        _item.setPayment_method(_tmpPayment_method);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        // customerDetails is converted.
        _item.setCustomerDetails(Converters.fromStringToJsonElement(_cursor.getString(_cursorIndexOfCustomerDetails)));
        _result.add(_item);
      }
      // The result is unordered.
      return _result;
    } finally {
      // Resources are released in finally.
      _cursor.close();
      _statement.release();
    }
  }

  // Searches favorite rows (favorite = 1) by a substring of the id's text form, with no customer
  // or saved filter.
  @Override
  public List<Order> searchInFavoritesOrder(final String query) {
    // The pattern works as in the other id searches. With query 3, ids 3, 30 and 103 match if they
    // are favorites.
    final String _sql = "SELECT * FROM orders where favorite = 1 and id Like '%' || ? || '%'";
    // One placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null query makes the pattern NULL, and no rows return.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    // A single query; the cursor is fully read, then closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfOrder_id = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfTimeInserted = CursorUtil.getColumnIndexOrThrow(_cursor, "time_inserted");
      final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfRma = CursorUtil.getColumnIndexOrThrow(_cursor, "rma");
      final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "pending");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfErpId = CursorUtil.getColumnIndexOrThrow(_cursor, "erp_id");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfShippingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_method");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDetails");
      // Pre-sized to the matching favorites.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Order _item;
        _item = new Order();
        final int _tmpId;
        // id is read as int.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmp_id;
        if (_cursor.isNull(_cursorIndexOf_id)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getString(_cursorIndexOf_id);
        }
        _item.set_id(_tmp_id);
        // products is converted.
        _item.setProducts(Converters.fromStringProduct(_cursor.getString(_cursorIndexOfProducts)));
        final String _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrder_id)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getString(_cursorIndexOfOrder_id);
        }
        _item.setOrder_id(_tmpOrder_id);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpComments;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmpComments = null;
        } else {
          _tmpComments = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmpComments);
        final String _tmpTime_inserted;
        if (_cursor.isNull(_cursorIndexOfTimeInserted)) {
          _tmpTime_inserted = null;
        } else {
          _tmpTime_inserted = _cursor.getString(_cursorIndexOfTimeInserted);
        }
        _item.setTime_inserted(_tmpTime_inserted);
        final boolean _tmpOffline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp != 0;
        _item.setOffline(_tmpOffline);
        final boolean _tmpSaved;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        _item.setSaved(_tmpSaved);
        final boolean _tmpFavorite;
        final int _tmp_2;
        // favorite reads true on every hit.
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_2 != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpRma;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRma);
        _tmpRma = _tmp_3 != 0;
        _item.setRma(_tmpRma);
        final boolean _tmpPending;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPending);
        _tmpPending = _tmp_4 != 0;
        _item.setPending(_tmpPending);
        // Address is converted back.
        _item.setAddress(Converters.fromStringAddress(_cursor.getString(_cursorIndexOfAddress)));
        final String _tmpReceipt;
        if (_cursor.isNull(_cursorIndexOfReceipt)) {
          _tmpReceipt = null;
        } else {
          _tmpReceipt = _cursor.getString(_cursorIndexOfReceipt);
        }
        _item.setReceipt(_tmpReceipt);
        final String _tmpProduct_name;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProduct_name = null;
        } else {
          _tmpProduct_name = _cursor.getString(_cursorIndexOfProductName);
        }
        _item.setProduct_name(_tmpProduct_name);
        final String _tmpCreated_date;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreated_date = null;
        } else {
          _tmpCreated_date = _cursor.getString(_cursorIndexOfCreatedDate);
        }
        _item.setCreated_date(_tmpCreated_date);
        final String _tmpDelivery_date;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDelivery_date = null;
        } else {
          _tmpDelivery_date = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        _item.setDelivery_date(_tmpDelivery_date);
        final int _tmpQty;
        _tmpQty = _cursor.getInt(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final String _tmpOrderStatus;
        if (_cursor.isNull(_cursorIndexOfOrderStatus)) {
          _tmpOrderStatus = null;
        } else {
          _tmpOrderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
        }
        _item.setOrderStatus(_tmpOrderStatus);
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        _item.setCustomer(_tmpCustomer);
        final String _tmpErp_id;
        if (_cursor.isNull(_cursorIndexOfErpId)) {
          _tmpErp_id = null;
        } else {
          _tmpErp_id = _cursor.getString(_cursorIndexOfErpId);
        }
        _item.setErp_id(_tmpErp_id);
        final float _tmpTotal;
        // total is narrowed to float.
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpShipping_method;
        if (_cursor.isNull(_cursorIndexOfShippingMethod)) {
          _tmpShipping_method = null;
        } else {
          _tmpShipping_method = _cursor.getString(_cursorIndexOfShippingMethod);
        }
        _item.setShipping_method(_tmpShipping_method);
        final String _tmpPayment_method;
        if (_cursor.isNull(_cursorIndexOfPaymentMethod)) {
          _tmpPayment_method = null;
        } else {
          _tmpPayment_method = _cursor.getString(_cursorIndexOfPaymentMethod);
        }
        _item.setPayment_method(_tmpPayment_method);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        // customerDetails is converted.
        _item.setCustomerDetails(Converters.fromStringToJsonElement(_cursor.getString(_cursorIndexOfCustomerDetails)));
        _result.add(_item);
      }
      // There is no ordering.
      return _result;
    } finally {
      // Cleanup in finally.
      _cursor.close();
      _statement.release();
    }
  }

  // Searches rows with saved = 0 and favorite = 0 whose order_id or erp_id contains the query
  // text. The rma flag is not checked here, unlike getOnlineOrder.
  @Override
  public List<Order> searchOnlineOrder(final String query) {
    // Two placeholders, one per LIKE, and either column matching is enough. With query 45, a row
    // with order_id A-450 and erp_id X1 matches through order_id alone. A row whose order_id and
    // erp_id are both NULL never matches.
    final String _sql = "SELECT * FROM orders where saved = 0 and favorite = 0 and (order_id Like '%' || ? || '%' or erp_id Like '%' || ? || '%')";
    // The argument count of 2 must equal the number of ? in the SQL; the same text is bound to
    // both.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null query binds NULL to both slots, making both patterns NULL, so nothing matches.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Index 2 receives the same value again. SQL placeholders cannot share one binding here, so
    // the value is bound twice.
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs after both arguments are in place.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are fetched once.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfOrder_id = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfTimeInserted = CursorUtil.getColumnIndexOrThrow(_cursor, "time_inserted");
      final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfRma = CursorUtil.getColumnIndexOrThrow(_cursor, "rma");
      final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "pending");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfErpId = CursorUtil.getColumnIndexOrThrow(_cursor, "erp_id");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfShippingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_method");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDetails");
      // Pre-sized to the number of matching unsaved, non-favorite rows.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Order _item;
        _item = new Order();
        final int _tmpId;
        // id is read as int.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmp_id;
        if (_cursor.isNull(_cursorIndexOf_id)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getString(_cursorIndexOf_id);
        }
        _item.set_id(_tmp_id);
        // products is converted.
        _item.setProducts(Converters.fromStringProduct(_cursor.getString(_cursorIndexOfProducts)));
        final String _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrder_id)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getString(_cursorIndexOfOrder_id);
        }
        _item.setOrder_id(_tmpOrder_id);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpComments;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmpComments = null;
        } else {
          _tmpComments = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmpComments);
        final String _tmpTime_inserted;
        if (_cursor.isNull(_cursorIndexOfTimeInserted)) {
          _tmpTime_inserted = null;
        } else {
          _tmpTime_inserted = _cursor.getString(_cursorIndexOfTimeInserted);
        }
        _item.setTime_inserted(_tmpTime_inserted);
        final boolean _tmpOffline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp != 0;
        _item.setOffline(_tmpOffline);
        final boolean _tmpSaved;
        final int _tmp_1;
        // saved reads false for every hit, because the filter required 0.
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        _item.setSaved(_tmpSaved);
        final boolean _tmpFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_2 != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpRma;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRma);
        _tmpRma = _tmp_3 != 0;
        _item.setRma(_tmpRma);
        final boolean _tmpPending;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPending);
        _tmpPending = _tmp_4 != 0;
        _item.setPending(_tmpPending);
        // Address is converted back.
        _item.setAddress(Converters.fromStringAddress(_cursor.getString(_cursorIndexOfAddress)));
        final String _tmpReceipt;
        if (_cursor.isNull(_cursorIndexOfReceipt)) {
          _tmpReceipt = null;
        } else {
          _tmpReceipt = _cursor.getString(_cursorIndexOfReceipt);
        }
        _item.setReceipt(_tmpReceipt);
        final String _tmpProduct_name;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProduct_name = null;
        } else {
          _tmpProduct_name = _cursor.getString(_cursorIndexOfProductName);
        }
        _item.setProduct_name(_tmpProduct_name);
        final String _tmpCreated_date;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreated_date = null;
        } else {
          _tmpCreated_date = _cursor.getString(_cursorIndexOfCreatedDate);
        }
        _item.setCreated_date(_tmpCreated_date);
        final String _tmpDelivery_date;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDelivery_date = null;
        } else {
          _tmpDelivery_date = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        _item.setDelivery_date(_tmpDelivery_date);
        final int _tmpQty;
        _tmpQty = _cursor.getInt(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final String _tmpOrderStatus;
        if (_cursor.isNull(_cursorIndexOfOrderStatus)) {
          _tmpOrderStatus = null;
        } else {
          _tmpOrderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
        }
        _item.setOrderStatus(_tmpOrderStatus);
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        _item.setCustomer(_tmpCustomer);
        final String _tmpErp_id;
        if (_cursor.isNull(_cursorIndexOfErpId)) {
          _tmpErp_id = null;
        } else {
          _tmpErp_id = _cursor.getString(_cursorIndexOfErpId);
        }
        _item.setErp_id(_tmpErp_id);
        final float _tmpTotal;
        // total is narrowed to float.
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpShipping_method;
        if (_cursor.isNull(_cursorIndexOfShippingMethod)) {
          _tmpShipping_method = null;
        } else {
          _tmpShipping_method = _cursor.getString(_cursorIndexOfShippingMethod);
        }
        _item.setShipping_method(_tmpShipping_method);
        final String _tmpPayment_method;
        if (_cursor.isNull(_cursorIndexOfPaymentMethod)) {
          _tmpPayment_method = null;
        } else {
          _tmpPayment_method = _cursor.getString(_cursorIndexOfPaymentMethod);
        }
        _item.setPayment_method(_tmpPayment_method);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        // customerDetails is converted.
        _item.setCustomerDetails(Converters.fromStringToJsonElement(_cursor.getString(_cursorIndexOfCustomerDetails)));
        _result.add(_item);
      }
      // A row matching on both order_id and erp_id appears once, not twice, since the conditions
      // are ORed inside one WHERE.
      return _result;
    } finally {
      // Cleanup in finally.
      _cursor.close();
      _statement.release();
    }
  }

  // Searches rows with pending = 1 whose order_id, erp_id or customer contains the query text,
  // whatever the other flags are.
  @Override
  public List<Order> searchPendingOrder(final String query) {
    // Three placeholders, one per LIKE, all ORed together. With query Lee, a pending row whose
    // customer is Leeds Ltd matches even if its order_id and erp_id do not contain Lee.
    final String _sql = "SELECT * FROM orders where pending = 1 and (order_id Like '%' || ? || '%' OR erp_id Like '%' || ? || '%' OR customer Like '%' || ? || '%')";
    // The pooled query is sized for three arguments, matching the three ? marks.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null query binds NULL to all three slots, so no row matches.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // The second slot gets the same text for the erp_id test.
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // The third slot gets the same text again for the customer test. A fourth LIKE added to the
    // SQL would need another binding here and a larger count above.
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs once all three bindings are set.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved before the loop.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfOrder_id = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfTimeInserted = CursorUtil.getColumnIndexOrThrow(_cursor, "time_inserted");
      final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfRma = CursorUtil.getColumnIndexOrThrow(_cursor, "rma");
      final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "pending");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfErpId = CursorUtil.getColumnIndexOrThrow(_cursor, "erp_id");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfShippingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_method");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDetails");
      // Pre-sized to the matching pending rows.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Order _item;
        _item = new Order();
        final int _tmpId;
        // id is read as int.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmp_id;
        if (_cursor.isNull(_cursorIndexOf_id)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getString(_cursorIndexOf_id);
        }
        _item.set_id(_tmp_id);
        // products is converted.
        _item.setProducts(Converters.fromStringProduct(_cursor.getString(_cursorIndexOfProducts)));
        final String _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrder_id)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getString(_cursorIndexOfOrder_id);
        }
        _item.setOrder_id(_tmpOrder_id);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpComments;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmpComments = null;
        } else {
          _tmpComments = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmpComments);
        final String _tmpTime_inserted;
        if (_cursor.isNull(_cursorIndexOfTimeInserted)) {
          _tmpTime_inserted = null;
        } else {
          _tmpTime_inserted = _cursor.getString(_cursorIndexOfTimeInserted);
        }
        _item.setTime_inserted(_tmpTime_inserted);
        final boolean _tmpOffline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp != 0;
        _item.setOffline(_tmpOffline);
        final boolean _tmpSaved;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        _item.setSaved(_tmpSaved);
        final boolean _tmpFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_2 != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpRma;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRma);
        _tmpRma = _tmp_3 != 0;
        _item.setRma(_tmpRma);
        final boolean _tmpPending;
        final int _tmp_4;
        // pending reads true for every hit.
        _tmp_4 = _cursor.getInt(_cursorIndexOfPending);
        _tmpPending = _tmp_4 != 0;
        _item.setPending(_tmpPending);
        // Address is converted back.
        _item.setAddress(Converters.fromStringAddress(_cursor.getString(_cursorIndexOfAddress)));
        final String _tmpReceipt;
        if (_cursor.isNull(_cursorIndexOfReceipt)) {
          _tmpReceipt = null;
        } else {
          _tmpReceipt = _cursor.getString(_cursorIndexOfReceipt);
        }
        _item.setReceipt(_tmpReceipt);
        final String _tmpProduct_name;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProduct_name = null;
        } else {
          _tmpProduct_name = _cursor.getString(_cursorIndexOfProductName);
        }
        _item.setProduct_name(_tmpProduct_name);
        final String _tmpCreated_date;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreated_date = null;
        } else {
          _tmpCreated_date = _cursor.getString(_cursorIndexOfCreatedDate);
        }
        _item.setCreated_date(_tmpCreated_date);
        final String _tmpDelivery_date;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDelivery_date = null;
        } else {
          _tmpDelivery_date = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        _item.setDelivery_date(_tmpDelivery_date);
        final int _tmpQty;
        _tmpQty = _cursor.getInt(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final String _tmpOrderStatus;
        if (_cursor.isNull(_cursorIndexOfOrderStatus)) {
          _tmpOrderStatus = null;
        } else {
          _tmpOrderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
        }
        _item.setOrderStatus(_tmpOrderStatus);
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        _item.setCustomer(_tmpCustomer);
        final String _tmpErp_id;
        if (_cursor.isNull(_cursorIndexOfErpId)) {
          _tmpErp_id = null;
        } else {
          _tmpErp_id = _cursor.getString(_cursorIndexOfErpId);
        }
        _item.setErp_id(_tmpErp_id);
        final float _tmpTotal;
        // total is narrowed to float.
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpShipping_method;
        if (_cursor.isNull(_cursorIndexOfShippingMethod)) {
          _tmpShipping_method = null;
        } else {
          _tmpShipping_method = _cursor.getString(_cursorIndexOfShippingMethod);
        }
        _item.setShipping_method(_tmpShipping_method);
        final String _tmpPayment_method;
        if (_cursor.isNull(_cursorIndexOfPaymentMethod)) {
          _tmpPayment_method = null;
        } else {
          _tmpPayment_method = _cursor.getString(_cursorIndexOfPaymentMethod);
        }
        _item.setPayment_method(_tmpPayment_method);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        // customerDetails is converted.
        _item.setCustomerDetails(Converters.fromStringToJsonElement(_cursor.getString(_cursorIndexOfCustomerDetails)));
        _result.add(_item);
      }
      // A row matching in several columns is listed once.
      return _result;
    } finally {
      // Cleanup in finally.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row with offline = 1, whatever its other flags are.
  @Override
  public List<Order> getOfflineOrder() {
    // Only the offline flag is tested, so these rows can also appear in the saved, favorite or rma
    // lists.
    final String _sql = "SELECT * FROM orders where offline = 1";
    // No arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is read in full before returning.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfOrder_id = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfTimeInserted = CursorUtil.getColumnIndexOrThrow(_cursor, "time_inserted");
      final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfRma = CursorUtil.getColumnIndexOrThrow(_cursor, "rma");
      final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "pending");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
      final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
      final int _cursorIndexOfErpId = CursorUtil.getColumnIndexOrThrow(_cursor, "erp_id");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfShippingMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_method");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_method");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "customerDetails");
      // Pre-sized to the number of offline rows.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Order _item;
        _item = new Order();
        final int _tmpId;
        // id is read as int, so each returned Order can be passed straight to delete() or
        // deleteById() after it is dealt with.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmp_id;
        if (_cursor.isNull(_cursorIndexOf_id)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getString(_cursorIndexOf_id);
        }
        _item.set_id(_tmp_id);
        // products is converted.
        _item.setProducts(Converters.fromStringProduct(_cursor.getString(_cursorIndexOfProducts)));
        final String _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrder_id)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getString(_cursorIndexOfOrder_id);
        }
        _item.setOrder_id(_tmpOrder_id);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        _item.setDate(_tmpDate);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpComments;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmpComments = null;
        } else {
          _tmpComments = _cursor.getString(_cursorIndexOfComments);
        }
        _item.setComments(_tmpComments);
        final String _tmpTime_inserted;
        if (_cursor.isNull(_cursorIndexOfTimeInserted)) {
          _tmpTime_inserted = null;
        } else {
          _tmpTime_inserted = _cursor.getString(_cursorIndexOfTimeInserted);
        }
        _item.setTime_inserted(_tmpTime_inserted);
        final boolean _tmpOffline;
        final int _tmp;
        // offline is rebuilt as true for every row here.
        _tmp = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp != 0;
        _item.setOffline(_tmpOffline);
        final boolean _tmpSaved;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        _item.setSaved(_tmpSaved);
        final boolean _tmpFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_2 != 0;
        _item.setFavorite(_tmpFavorite);
        final boolean _tmpRma;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRma);
        _tmpRma = _tmp_3 != 0;
        _item.setRma(_tmpRma);
        final boolean _tmpPending;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPending);
        _tmpPending = _tmp_4 != 0;
        _item.setPending(_tmpPending);
        // Address is converted back.
        _item.setAddress(Converters.fromStringAddress(_cursor.getString(_cursorIndexOfAddress)));
        final String _tmpReceipt;
        if (_cursor.isNull(_cursorIndexOfReceipt)) {
          _tmpReceipt = null;
        } else {
          _tmpReceipt = _cursor.getString(_cursorIndexOfReceipt);
        }
        _item.setReceipt(_tmpReceipt);
        final String _tmpProduct_name;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProduct_name = null;
        } else {
          _tmpProduct_name = _cursor.getString(_cursorIndexOfProductName);
        }
        _item.setProduct_name(_tmpProduct_name);
        final String _tmpCreated_date;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmpCreated_date = null;
        } else {
          _tmpCreated_date = _cursor.getString(_cursorIndexOfCreatedDate);
        }
        _item.setCreated_date(_tmpCreated_date);
        final String _tmpDelivery_date;
        if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
          _tmpDelivery_date = null;
        } else {
          _tmpDelivery_date = _cursor.getString(_cursorIndexOfDeliveryDate);
        }
        _item.setDelivery_date(_tmpDelivery_date);
        final int _tmpQty;
        _tmpQty = _cursor.getInt(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final String _tmpOrderStatus;
        if (_cursor.isNull(_cursorIndexOfOrderStatus)) {
          _tmpOrderStatus = null;
        } else {
          _tmpOrderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
        }
        _item.setOrderStatus(_tmpOrderStatus);
        final String _tmpCustomer;
        if (_cursor.isNull(_cursorIndexOfCustomer)) {
          _tmpCustomer = null;
        } else {
          _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
        }
        _item.setCustomer(_tmpCustomer);
        final String _tmpErp_id;
        if (_cursor.isNull(_cursorIndexOfErpId)) {
          _tmpErp_id = null;
        } else {
          _tmpErp_id = _cursor.getString(_cursorIndexOfErpId);
        }
        _item.setErp_id(_tmpErp_id);
        final float _tmpTotal;
        // total is narrowed to float.
        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpShipping_method;
        if (_cursor.isNull(_cursorIndexOfShippingMethod)) {
          _tmpShipping_method = null;
        } else {
          _tmpShipping_method = _cursor.getString(_cursorIndexOfShippingMethod);
        }
        _item.setShipping_method(_tmpShipping_method);
        final String _tmpPayment_method;
        if (_cursor.isNull(_cursorIndexOfPaymentMethod)) {
          _tmpPayment_method = null;
        } else {
          _tmpPayment_method = _cursor.getString(_cursorIndexOfPaymentMethod);
        }
        _item.setPayment_method(_tmpPayment_method);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        // customerDetails is converted.
        _item.setCustomerDetails(Converters.fromStringToJsonElement(_cursor.getString(_cursorIndexOfCustomerDetails)));
        _result.add(_item);
      }
      // The result is unordered.
      return _result;
    } finally {
      // Cleanup in finally.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the number of rows with saved = 1 (the same set getSavesOrder() lists), as one
  // integer, without building any Order objects.
  @Override
  public int getOfflineOrderCount() {
    // COUNT(*) always yields exactly one row, which holds 0 when no row matches.
    final String _sql = "SELECT COUNT(*) FROM orders where saved = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // moveToFirst positions on that single row. The else branch only runs if the cursor comes
      // back with no rows, and it then reports 0.
      if(_cursor.moveToFirst()) {
        // The count sits in column 0 of the result and is read as an int.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closed and released in finally, like the list queries.
      _cursor.close();
      _statement.release();
    }
  }
}
