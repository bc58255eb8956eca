/*
 * Stores and reads BankData records in the bankData table, which has twelve text columns and uses
 * account as the key for delete and update. The constructor builds the insert, delete and update
 * adapters and the table-wipe statement once, and the public methods reuse them. Each write method
 * first checks that it is not being called from inside a suspending transaction. It then runs the
 * write in its own transaction, committing only if the adapter or statement returns without
 * throwing. getBankData reads just the first row the query returns, or gives null when the table
 * is empty.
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

import gr.brivetia.core.objects.BankData;

public final class BankDataDao_Impl implements BankDataDao {
  /**
   * Shared by all four adapters and statements, and by every transaction opened in this class.
   */
  private final RoomDatabase __db;

  /**
   * Writes with INSERT OR REPLACE, so a row clashing on a unique key is replaced instead of making
   * the insert fail.
   */
  private final EntityInsertionAdapter<BankData> __insertionAdapterOfBankData;

  private final EntityDeletionOrUpdateAdapter<BankData> __deletionAdapterOfBankData;

  private final EntityDeletionOrUpdateAdapter<BankData> __updateAdapterOfBankData;

  private final SharedSQLiteStatement __preparedStmtOfCleanTable;

  public BankDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBankData = new EntityInsertionAdapter<BankData>(__db) {
      @Override
      public String createQuery() {
        // The twelve placeholders are filled by position, so the column order here must match the
        // bind indexes 1 to 12 below.
        return "INSERT OR REPLACE INTO `bankData` (`account`,`alpha`,`ethiniki`,`eurobank`,`pireus`,`attika`,`optima`,`pagkritia`,`customerID`,`brand`,`url`,`additional_info`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BankData value) {
        // Each getter is checked for null so that a missing value is stored as SQL NULL, not
        // passed to bindString.
        if (value.getAccount() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccount());
        }
        if (value.getAlpha() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAlpha());
        }
        if (value.getEthiniki() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEthiniki());
        }
        if (value.getEurobank() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEurobank());
        }
        if (value.getPireus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPireus());
        }
        if (value.getAttika() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAttika());
        }
        if (value.getOptima() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOptima());
        }
        if (value.getPagkritia() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPagkritia());
        }
        if (value.getCustomerID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCustomerID());
        }
        if (value.getBrand() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBrand());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUrl());
        }
        if (value.getAdditional_info() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAdditional_info());
        }
      }
    };
    // Matches on account alone, ignoring the object's other fields. If account is null, the WHERE
    // becomes account = NULL, which is never true in SQL, so nothing is deleted.
    this.__deletionAdapterOfBankData = new EntityDeletionOrUpdateAdapter<BankData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `bankData` WHERE `account` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BankData value) {
        if (value.getAccount() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccount());
        }
      }
    };
    // UPDATE OR ABORT stops the statement on a constraint clash. There are thirteen placeholders:
    // twelve for SET and a thirteenth for the WHERE key.
    this.__updateAdapterOfBankData = new EntityDeletionOrUpdateAdapter<BankData>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `bankData` SET `account` = ?,`alpha` = ?,`ethiniki` = ?,`eurobank` = ?,`pireus` = ?,`attika` = ?,`optima` = ?,`pagkritia` = ?,`customerID` = ?,`brand` = ?,`url` = ?,`additional_info` = ? WHERE `account` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BankData value) {
        if (value.getAccount() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccount());
        }
        if (value.getAlpha() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAlpha());
        }
        if (value.getEthiniki() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEthiniki());
        }
        if (value.getEurobank() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEurobank());
        }
        if (value.getPireus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPireus());
        }
        if (value.getAttika() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAttika());
        }
        if (value.getOptima() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOptima());
        }
        if (value.getPagkritia() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPagkritia());
        }
        if (value.getCustomerID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCustomerID());
        }
        if (value.getBrand() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBrand());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUrl());
        }
        if (value.getAdditional_info() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAdditional_info());
        }
        // The WHERE key is the object's current account, which is also the account written by SET.
        // A row's key therefore can't be changed through this adapter. Setting a new account and
        // calling update targets the row with the new account and leaves the old row as it was.
        if (value.getAccount() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAccount());
        }
      }
    };
    // A single compiled DELETE is reused across calls. acquire and release hand it out and take it
    // back.
    this.__preparedStmtOfCleanTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bankData";
        return _query;
      }
    };
  }

  /**
   * All given objects are written in one transaction. If any insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls back the whole batch. An empty
   * array commits an empty transaction.
   */
  @Override
  public void insert(final BankData... bankData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBankData.insert(bankData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BankData bankData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the bound DELETE once. A non-matching account simply removes zero rows.
      __deletionAdapterOfBankData.handle(bankData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BankData... bankData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per element inside the same transaction. An element
      // with no matching account changes nothing and raises no error.
      __updateAdapterOfBankData.handleMultiple(bankData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void cleanTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction begins and is released in finally, after
    // endTransaction. It goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfCleanTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfCleanTable.release(_stmt);
    }
  }

  /**
   * The query has no ORDER BY, so with several rows present, which one becomes the result depends
   * on SQLite's scan order. Rows after the first are ignored.
   */
  @Override
  public BankData getBankData() {
    final String _sql = "SELECT * FROM bankData";
    // The second argument is 0 because the SQL has no placeholders to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the query is not wrapped in a transaction, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before reading. A missing column throws here
      // instead of returning wrong data.
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "alpha");
      final int _cursorIndexOfEthiniki = CursorUtil.getColumnIndexOrThrow(_cursor, "ethiniki");
      final int _cursorIndexOfEurobank = CursorUtil.getColumnIndexOrThrow(_cursor, "eurobank");
      final int _cursorIndexOfPireus = CursorUtil.getColumnIndexOrThrow(_cursor, "pireus");
      final int _cursorIndexOfAttika = CursorUtil.getColumnIndexOrThrow(_cursor, "attika");
      final int _cursorIndexOfOptima = CursorUtil.getColumnIndexOrThrow(_cursor, "optima");
      final int _cursorIndexOfPagkritia = CursorUtil.getColumnIndexOrThrow(_cursor, "pagkritia");
      final int _cursorIndexOfCustomerID = CursorUtil.getColumnIndexOrThrow(_cursor, "customerID");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfAdditionalInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "additional_info");
      final BankData _result;
      // Only moveToFirst is used, so an empty table takes the else branch and returns null.
      if (_cursor.moveToFirst()) {
        _result = new BankData();
        final String _tmpAccount;
        // A NULL column comes back as a null String and is stored unchanged through the setter.
        _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
        _result.setAccount(_tmpAccount);
        final String _tmpAlpha;
        _tmpAlpha = _cursor.getString(_cursorIndexOfAlpha);
        _result.setAlpha(_tmpAlpha);
        final String _tmpEthiniki;
        _tmpEthiniki = _cursor.getString(_cursorIndexOfEthiniki);
        _result.setEthiniki(_tmpEthiniki);
        final String _tmpEurobank;
        _tmpEurobank = _cursor.getString(_cursorIndexOfEurobank);
        _result.setEurobank(_tmpEurobank);
        final String _tmpPireus;
        _tmpPireus = _cursor.getString(_cursorIndexOfPireus);
        _result.setPireus(_tmpPireus);
        final String _tmpAttika;
        _tmpAttika = _cursor.getString(_cursorIndexOfAttika);
        _result.setAttika(_tmpAttika);
        final String _tmpOptima;
        _tmpOptima = _cursor.getString(_cursorIndexOfOptima);
        _result.setOptima(_tmpOptima);
        final String _tmpPagkritia;
        _tmpPagkritia = _cursor.getString(_cursorIndexOfPagkritia);
        _result.setPagkritia(_tmpPagkritia);
        final String _tmpCustomerID;
        _tmpCustomerID = _cursor.getString(_cursorIndexOfCustomerID);
        _result.setCustomerID(_tmpCustomerID);
        final String _tmpBrand;
        _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        _result.setBrand(_tmpBrand);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result.setUrl(_tmpUrl);
        final String _tmpAdditional_info;
        _tmpAdditional_info = _cursor.getString(_cursorIndexOfAdditionalInfo);
        _result.setAdditional_info(_tmpAdditional_info);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query object is released, on both the normal and
      // the throwing path.
      _cursor.close();
      _statement.release();
    }
  }
}
