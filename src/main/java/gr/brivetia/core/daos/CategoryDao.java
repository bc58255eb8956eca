/*
 * Room DAO over the aweb_category table. It fetches categories by key id, code, alias or parent
 * code, runs name searches, and reads or toggles the selected flag. It also inserts, updates and
 * deletes categories. Key id filters use LIKE, so a caller can pass wildcards, and text without
 * wildcards matches by case-insensitive equality for ASCII letters.
 */
package gr.brivetia.core.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import gr.brivetia.core.objects.Category;

import java.util.List;

@Dao
public interface CategoryDao {

    /**
     * Passing '%' as id returns every category, sorted by path.
     */
    @Transaction
    @Query("SELECT * FROM aweb_category WHERE keyid LIKE :id ORDER BY path")
    List<Category> getAllCategories(String id);
    @Transaction
    @Query("SELECT * FROM aweb_category WHERE keyid LIKE :id ORDER BY name2")
    List<Category> getCategoryOrderByName(String id);

    /**
     * Code equality can return several rows, so the result is a list.
     */
    @Transaction
    @Query("SELECT * FROM aweb_category WHERE code = :code")
    List<Category> getCategory(String code);

    /**
     * Room returns the first matching row, or null when none match.
     */
    @Transaction
    @Query("SELECT * FROM aweb_category WHERE alias = :alias")
    Category getCategoryByAlias(String alias);

    @Transaction
    @Query("SELECT * FROM aweb_category WHERE keyid = :keyid")
    Category getCategoryByKeyId(String keyid);

    @Transaction
    @Query("SELECT * FROM aweb_category WHERE keyid = :keyid")
    List<Category> getCategoriesByKeyId(String keyid);

    @Transaction
    @Query("SELECT * FROM aweb_category WHERE keyid = :keyid AND parentcode = :parentcode")
    List<Category> getCategoriesByKeyIdAndParentCode(String keyid, String parentcode);

    @Transaction
    @Query("SELECT count(*) FROM aweb_category")
    int getCatCount();


    /**
     * Matches name2 as a substring, so "ab" becomes '%ab%'. An empty string gives '%%', which
     * matches every non-null name. Results are sorted by productCount, highest first.
     */
    @Transaction
    @Query("SELECT * FROM aweb_category WHERE name2 LIKE '%' || :string || '%' ORDER BY productCount DESC")
    List<Category> searchName(String string);

    @Transaction
    @Query("SELECT * FROM aweb_category WHERE keyid like :keyid AND name2 LIKE '%' || :string || '%' ORDER BY productCount DESC")
    List<Category> searchByNameAndKeyId(String string, String keyid);

    /**
     * The parent code must match exactly, while keyid and the name are pattern matches.
     */
    @Transaction
    @Query("SELECT * FROM aweb_category WHERE keyid like :keyid AND parentcode = :parentcode AND name2 LIKE '%' || :query || '%' ORDER BY productCount DESC")
    List<Category> searchByNameAndKeyIdAndParentCode(String query, String keyid, String parentcode);



    @Query("DELETE FROM aweb_category")
    void cleanTable();

    /**
     * Same as getGamaCategory(true), since Room binds true as 1.
     */
    @Query("SELECT * FROM aweb_category WHERE selected = 1")
    List<Category> getGamaCategory();

    /**
     * Returns only categories of the key id whose own flag and whose mother category's flag are
     * both set.
     */
    @Query("SELECT aweb_category.* FROM aweb_category INNER JOIN aweb_mcategory ON aweb_category.mcategory = aweb_mcategory.mcategorycode WHERE aweb_category.keyid LIKE :keyId AND aweb_category.selected = 1 AND aweb_mcategory.selected = 1")
    List<Category> getOrderCategory(String keyId);


    @Transaction
    @Query("SELECT * FROM aweb_category WHERE selected = :selected")
    List<Category> getGamaCategory(boolean selected);

    /**
     * Room binds the boolean as 1 or 0. An unknown code updates no rows.
     */
    @Query("UPDATE aweb_category SET selected = :selected WHERE code = :code")
    void updateCategory(String code, boolean selected);

    /**
     * Clears the flag on every row, for example before selecting a new set through updateCategory.
     */
    @Query("UPDATE aweb_category SET selected = 0")
    void setCategoryGamaFalse();

    /**
     * REPLACE swaps out any existing row with the same key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Category... categories);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Category> categories);

    @Update
    void update(Category... categories);

    @Delete
    void delete(Category category);
}
