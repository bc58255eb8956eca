/*
 * Room DAO over the aweb_order table. Stored orders are told apart by documentid prefix patterns
 * ('FAV_PORTION…', 'RMA…', 'OFFLINE…'), and most queries combine such a pattern with a name2
 * substring filter or a key id. In these patterns '_' matches exactly one character and '%'
 * matches any run of characters. The underscores inside FAV_PORTION are wildcards too. Schema
 * checks on the queries are turned off, so a wrong column name only fails when the query runs.
 */
package gr.brivetia.core.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.SkipQueryVerification;
import androidx.room.Transaction;
import androidx.room.Update;

import gr.brivetia.core.objects.Order;

import java.util.List;

@Dao
@SkipQueryVerification
public interface OrderDao {

    @Transaction
    @Query("SELECT * FROM aweb_order WHERE documentid LIKE :doc")
    List<Order> getOrder(String doc);


    /**
     * 'FAV_PORTION____%' needs FAV, any one character, PORTION, four more characters and anything
     * after. "FAV_PORTION1234X" matches, while "FAV_PORTION12" is too short.
     */
    @Transaction
    @Query("SELECT * FROM aweb_order WHERE documentid LIKE 'FAV_PORTION____%' AND name2 LIKE '%' || :search || '%'")
    List<Order> searchInFavoritesOrder(String search);

    /**
     * 'RMA____USER' has no '%', so it matches only 11-character ids: RMA, four characters, then
     * USER.
     */
    @Transaction
    @Query("SELECT * FROM aweb_order WHERE documentid LIKE 'RMA____USER' AND name2 LIKE '%' || :search || '%' ORDER BY insertionTime DESC")
    List<Order> searchInRmaOrder(String search);
    /**
     * 'RMA____%' needs just RMA plus at least four characters, so it also returns the rows matched
     * by the USER-only pattern above.
     */
    @Transaction
    @Query("SELECT * FROM aweb_order WHERE documentid LIKE 'RMA____%' AND name2 LIKE '%' || :search || '%' ORDER BY insertionTime DESC")
    List<Order> searchInSavedOrder(String search);

    /**
     * Status must equal 'PENDING' exactly.
     */
    @Transaction
    @Query("SELECT * FROM aweb_order WHERE documentid LIKE 'OFFLINE%' AND status = 'PENDING' AND name2 LIKE '%' || :search || '%'")
    List<Order> searchPendingOrder(String search);

    /**
     * 'OFFLINE__%' needs at least two characters after OFFLINE, so "OFFLINE" and "OFFLINE1" are
     * excluded while "OFFLINE12" is included.
     */
    @Transaction
    @Query("SELECT * FROM aweb_order WHERE documentid LIKE 'OFFLINE__%' AND name2 LIKE '%' || :search || '%'")
    List<Order> searchOnlineOrder(String search);

    @Transaction
    @Query("SELECT * FROM aweb_order WHERE documentid LIKE 'FAV_PORTION____%' ORDER BY insertionTime DESC")
    List<Order> getFavoritesOrder();

    /**
     * The key id is appended after the four single-character wildcards, so "ABC" gives
     * 'FAV_PORTION____ABC%'.
     */
    @Transaction
    @Query("SELECT * FROM aweb_order WHERE documentid LIKE 'FAV_PORTION____' || :keyId || '%' ORDER BY insertionTime DESC")
    List<Order> getFavoritesOrder(String keyId);

    @Transaction
    @Query("SELECT * FROM aweb_order WHERE customerId = :cust ORDER BY insertionTime DESC")
    List<Order> getOrderWithCustomer(String cust);

    /**
     * 'OFFLINE%' also includes the ids matched by getOnlineOrder and ids with zero or one
     * character after the prefix.
     */
    @Transaction
    @Query("SELECT * FROM aweb_order WHERE documentid LIKE 'OFFLINE%'")
    List<Order> getOfflineOrder();


    @Transaction
    @Query("SELECT * FROM aweb_order WHERE documentid LIKE 'RMA____%' ORDER BY insertionTime DESC")
    List<Order> getSavesOrder();

    @Transaction
    @Query("SELECT * FROM aweb_order WHERE documentid LIKE 'RMA____USER' ORDER BY insertionTime DESC")
    List<Order> getRmaOrderUser();

     @Transaction
     @Query("SELECT * FROM aweb_order WHERE documentid LIKE 'OFFLINE%' AND status = 'PENDING'")
     List<Order> getPendingOrders();

    @Transaction
    @Query("SELECT * FROM aweb_order WHERE documentid LIKE 'RMA____' || :keyId || '%' ORDER BY insertionTime DESC")
    List<Order> getRmaOrder(String keyId);

    @Transaction
    @Query("SELECT * FROM aweb_order WHERE documentid LIKE 'OFFLINE__%' ORDER BY insertionTime DESC")
    List<Order> getOnlineOrder();

    @Transaction
    @Query("SELECT * FROM aweb_order where documentid LIKE 'FAV_PORTION____USER' ORDER BY insertionTime DESC")
    List<Order> getFavoritesOrderUser();

    @Transaction
    @Query("SELECT * FROM aweb_order where documentid LIKE 'RMA____USER' ORDER BY insertionTime DESC")
    List<Order> getOrdersUser();

    @Transaction
    @Query("SELECT COUNT(*) FROM aweb_order WHERE documentid LIKE 'OFFLINE%'")
    int getOfflineOrderCount();

    @Query("DELETE FROM aweb_order")
    void cleanTable();

    /**
     * A pattern with wildcards can delete many rows at once.
     */
    @Query("DELETE FROM aweb_order WHERE key LIKE :key")
    void deleteById2(String key);

    /**
     * The integer is compared as text by LIKE, so 5 matches only a uid of 5.
     */
    @Query("DELETE FROM aweb_order WHERE uid LIKE :uid")
    void deleteById(int uid);

    /**
     * Deletes only rows matching the same id pattern as getOnlineOrder that also share the item
     * info id.
     */
    @Query("DELETE FROM aweb_order WHERE  documentid LIKE 'OFFLINE__%' AND itemInfoId = :itemInfoId")
    void deleteOnline(String itemInfoId);

    /**
     * REPLACE overwrites an existing row with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Order... orders);

    @Update
    void update(Order... orders);

    @Delete
    void delete(Order order);
}
