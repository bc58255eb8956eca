/*
 * Room DAO over the aweb_order_item table of order lines, keyed in its queries by code. Callers
 * can read a line's isFull flag and portion, set the portion or comment, count rows, and insert,
 * update or delete lines.
 */
package gr.brivetia.core.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import gr.brivetia.core.objects.ProductOrder;

import java.util.List;

@Dao
public interface ProductOrderDao {

    @Transaction
    @Query("SELECT * FROM aweb_order_item")
    List<ProductOrder> getProduct();

    @Transaction
    @Query("SELECT * FROM aweb_order_item WHERE code = :code")
    ProductOrder getProductByCode(String code);

    /**
     * Room maps a missing row to false for this primitive return.
     */
    @Transaction
    @Query("SELECT isFull FROM aweb_order_item WHERE code = :code")
    boolean getProductFullByCode(String code);

    /**
     * No matching row gives 0.
     */
    @Transaction
    @Query("SELECT portion FROM aweb_order_item WHERE code = :code")
    float getProductPortion(String code);

    /**
     * COUNT(code) skips rows whose code is NULL.
     */
    @Query("SELECT COUNT(code) FROM aweb_order_item")
    int getRowCount();

    /**
     * Because the parameter is a boxed Float, null writes SQL NULL into portion.
     */
    @Query("UPDATE aweb_order_item SET portion = :portion WHERE code = :code")
    void setProductPortion(String code, Float portion);

    @Query("UPDATE aweb_order_item SET comment1 = :comments WHERE code = :itemCode")
    void insertComments(String itemCode, String comments);

    @Query("DELETE FROM aweb_order_item")
    void cleanTable();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ProductOrder... products);

    @Update
    void update(ProductOrder... products);

    @Delete
    void delete(ProductOrder product);

    /**
     * Deletes by code alone, while delete(ProductOrder) matches on the entity's primary key.
     */
    @Query("DELETE FROM aweb_order_item WHERE code = :code")
    void deleteItem(String code);
}
