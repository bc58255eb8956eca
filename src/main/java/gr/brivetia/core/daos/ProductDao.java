/*
 * Room DAO over the aweb_item product table. It offers lookups by code, category, mother category,
 * brand and flags, plus name2 and fc2 substring searches. The searches are capped at 1000 rows and
 * most are sorted by manufacturer and then manufacturerCode. Several queries narrow results
 * through a subquery on aweb_category key ids. One method accepts a caller-built query, and the
 * rest write rows, comments or the selected flag.
 */
package gr.brivetia.core.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;

import gr.brivetia.core.objects.Product;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface ProductDao {

    @Query("SELECT count(*) FROM aweb_item")
    int getCount();

    /**
     * Returns null when no product has the code.
     */
    @Transaction
    @Query("SELECT * FROM aweb_item WHERE code = :code")
    Product getProductByCode(String code);

    @Transaction
    @Query("SELECT * FROM aweb_item")
    List<Product> getProduct();

    /**
     * Runs the same query as getProduct.
     */
    @Transaction
    @Query("SELECT * FROM aweb_item")
    List<Product> getAllProducts();

    /**
     * Substring match on codeSearch, so "12" finds "A123".
     */
    @Transaction
    @Query("SELECT * FROM aweb_item WHERE codeSearch LIKE  '%' || :code || '%'")
    List<Product> getProductsByCode(String code);

    /**
     * Room expands the list into one placeholder per element, and an empty list matches no rows.
     */
    @Transaction
    @Query("SELECT * FROM aweb_item WHERE codeSearch IN (:codes)")
    List<Product> getProductsByCodes(List<String> codes);

    /**
     * The caller builds the SQL and its arguments. The returned columns must map onto Product
     * fields, because Room can't check this query against the schema.
     */
    @RawQuery
    List<Product> getProductsCustomQuery(SupportSQLiteQuery query);

    @Transaction
    @Query("SELECT * FROM aweb_item WHERE categoryId LIKE :id ORDER BY manufacturer, manufacturerCode")
    List<Product> getProductByCategory(String id);

    /**
     * Only products whose manufacturer is in the brand list are returned, and an empty list
     * returns none.
     */
    @Transaction
    @Query("SELECT * FROM aweb_item WHERE categoryId LIKE :id AND manufacturer IN (:brands) ORDER BY manufacturer, manufacturerCode")
    List<Product> getProductByCategoryBrand(String id, ArrayList<String> brands);

    @Transaction
    @Query("SELECT * FROM aweb_item WHERE categoryId LIKE :id AND selected = :selected ORDER BY manufacturer, manufacturerCode")
    List<Product> getGamaProductByCategory(String id, boolean selected);

    @Transaction
    @Query("SELECT * FROM aweb_item WHERE mcategoryId LIKE :id ORDER BY manufacturer, manufacturerCode")
    List<Product> getProductByMCategory(String id);

    @Transaction
    @Query("SELECT * FROM aweb_item WHERE  mcategoryId LIKE :id AND manufacturer IN (:brands) ORDER BY manufacturer, manufacturerCode")
    List<Product> getProductByMcategoryBrand(String id, ArrayList<String> brands);

    @Transaction
    @Query("SELECT * FROM aweb_item WHERE selected = :selected ORDER BY manufacturer, manufacturerCode")
    List<Product> getGamaProducts(boolean selected);

    @Query("SELECT count(*) FROM aweb_item WHERE selected = :selected")
    int getGamaProductsCount(boolean selected);


    /**
     * LIMIT 1000 applies after sorting, so the cap keeps the first 1000 by manufacturer order.
     */
    @Transaction
    @Query("SELECT * FROM aweb_item WHERE name2 LIKE '%' || :string || '%' ORDER BY manufacturer, manufacturerCode LIMIT 1000")
    List<Product> search(String string);

    @Transaction
    @Query("SELECT * FROM aweb_item WHERE name2 LIKE '%' || :string || '%' AND manufacturer IN (:brands) ORDER BY manufacturer, manufacturerCode LIMIT 1000")
    List<Product> searchBrand(String string, ArrayList<String> brands);


    /**
     * The subquery keeps only items whose categoryId is a categorycode of a category whose keyid
     * matches the pattern.
     */
    @Transaction
    @Query("SELECT * FROM aweb_item WHERE name2 LIKE '%' || :string || '%' AND categoryId IN (SELECT categorycode FROM aweb_category WHERE keyid LIKE :keyid) ORDER BY manufacturer, manufacturerCode LIMIT 1000")
    List<Product> searchWithIxodes(String string, String keyid);

    /**
     * Searches the fc2 column rather than the name.
     */
    @Transaction
    @Query("SELECT * FROM aweb_item WHERE fc2 LIKE '%' || :string || '%' ORDER BY manufacturer, manufacturerCode LIMIT 1000")
    List<Product> searchWithQuery(String string);

    @Transaction
    @Query("SELECT * FROM aweb_item WHERE fc2 LIKE '%' || :string || '%' AND categoryId LIKE :category ORDER BY manufacturer, manufacturerCode LIMIT 1000")
    List<Product> searchWithCategories(String string, String category);

    /**
     * :brand is a single String, so IN holds one value and works as equality. Results are sorted
     * by productCount, highest first.
     */
    @Transaction
    @Query("SELECT * FROM aweb_item WHERE name2 LIKE '%' || :string || '%' AND categoryId LIKE :category AND mcategoryId LIKE :mcategory AND manufacturer IN (:brand) ORDER BY productCount DESC LIMIT 1000")
    List<Product> searchWithCategories(String string, String category, String mcategory, String brand);

    /**
     * Unlike the other name searches, this one has no ORDER BY and no LIMIT.
     */
    @Transaction
    @Query("SELECT * FROM aweb_item WHERE  name2 LIKE '%' || :string || '%' AND categoryId IN (SELECT categorycode FROM aweb_category WHERE keyid LIKE :keyid) AND manufacturer LIKE :manuf AND manufacturerCode LIKE :manufCode")
    List<Product> searchExistingItems(String string, String keyid, String manuf, String manufCode);

    /**
     * Both category filters and the key id subquery must all hold, so passing '%' for category and
     * mcategory leaves only the key id and brand filters in effect.
     */
    @Transaction
    @Query("SELECT * FROM aweb_item WHERE name2 LIKE '%' || :string || '%' AND mcategoryId LIKE :mcategory AND categoryId LIKE :category AND categoryId IN (SELECT categorycode FROM aweb_category WHERE keyid LIKE :id) AND manufacturer IN (:brand) ORDER BY productCount DESC LIMIT 1000")
    List<Product> searchWithCategoriesMCategories(String string, String category, String mcategory, String id, String brand);

    @Transaction
    @Query("SELECT * FROM aweb_item WHERE newproduct = :newProduct")
    List<Product> getNewProducts(boolean newProduct);

    /**
     * Returns only the comment column, or null when no item has the code.
     */
    @Query("SELECT comment1 FROM aweb_item WHERE code = :itemCode")
    String getComments(String itemCode);

    @Transaction
    @Query("SELECT * FROM aweb_item WHERE specialOffer = :specialOffer ORDER BY manufacturer, manufacturerCode")
    List<Product> getProductsInSpecialOffer(boolean specialOffer);

    @Query("DELETE FROM aweb_item")
    void cleanTable();

    /**
     * Overwrites comment1 for the code. An unknown code updates nothing.
     */
    @Query("UPDATE aweb_item SET comment1 = :comments WHERE code = :itemCode")
    void insertComments(String itemCode, String comments);

    @Query("DELETE FROM aweb_item WHERE code = :code")
    void deleteByCode(String code);

    /**
     * Clears the selected flag on every product.
     */
    @Query("UPDATE aweb_item SET selected = 0")
    void setProductsGamaFalse();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Product... products);

    /**
     * REPLACE lets a full reload overwrite existing rows with matching keys.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Product> items);

    @Update
    void update(Product... products);

    @Delete
    void delete(Product product);
}
