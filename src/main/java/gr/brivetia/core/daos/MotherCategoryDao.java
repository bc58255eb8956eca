/*
 * Room DAO over the aweb_mcategory table of mother categories. Most lookups use LIKE on keyid or
 * mcategorycode. A row whose mainmcategory equals its own mcategorycode is treated as a top-level
 * entry. Two queries join to categories or items, so a mother category can appear once per joined
 * row.
 */
package gr.brivetia.core.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import gr.brivetia.core.objects.MotherCategory;

import java.util.List;

@Dao
public interface MotherCategoryDao {

    @Transaction
    @Query("SELECT * FROM aweb_mcategory")
    List<MotherCategory> getCategories();

    @Transaction
    @Query("SELECT * FROM aweb_mcategory WHERE keyid LIKE :keyid ORDER BY name2")
    List<MotherCategory> getCategories(String keyid);

    /**
     * Produces one row per category whose mcategory pattern-matches a top-level mother code of the
     * key id, ordered by category name. A mother with three categories therefore appears three
     * times.
     */
    @Transaction
    @Query("SELECT * FROM aweb_category INNER JOIN aweb_mcategory ON aweb_category.mcategory LIKE aweb_mcategory.mcategorycode WHERE aweb_mcategory.keyid LIKE :keyid AND aweb_mcategory.mcategorycode = aweb_mcategory.mainmcategory ORDER BY aweb_category.name2")
    List<MotherCategory> getCategoriesWithGroups(String keyid);

    /**
     * Room returns the first top-level row for the key id, or null if there is none.
     */
    @Transaction
    @Query ("SELECT * FROM aweb_mcategory WHERE keyid = :keyid AND mainmcategory = mcategorycode")
    MotherCategory getMcategoryByKeyId(String keyid);


    /**
     * Yields one row per selected item, so a mother category with five selected items appears five
     * times.
     */
    @Transaction
    @Query ("SELECT * FROM aweb_mcategory INNER JOIN aweb_item ON aweb_mcategory.mcategorycode LIKE aweb_item.mcategoryId WHERE aweb_item.selected = 1")
    List<MotherCategory> getAllCategoriesByLevel1Gama();

    @Transaction
    @Query ("SELECT * FROM aweb_mcategory WHERE keyid = :keyId AND mainmcategory = mcategorycode")
    List<MotherCategory> getAllCategoriesByLevel1(String keyId);

    /**
     * Without wildcards, LIKE acts as case-insensitive equality for ASCII letters. A pattern such
     * as 'A%' returns several mother categories.
     */
    @Transaction
    @Query("SELECT * FROM aweb_mcategory WHERE mcategorycode LIKE :mcategorycode ")
    List<MotherCategory> getCategoriesByMother(String mcategorycode);

    /**
     * A pattern matching several rows still yields just one object, the first row returned.
     */
    @Transaction
    @Query("SELECT * FROM aweb_mcategory WHERE mcategorycode LIKE :code ")
    MotherCategory getCategory(String code);

    /**
     * Every row matching the pattern is updated, and the boolean is bound as 1 or 0.
     */
    @Query("UPDATE aweb_mcategory SET selected = :selected WHERE mcategorycode LIKE :code ")
    void updateMCategory(String code, boolean selected);


    @Transaction
    @Query("SELECT * FROM aweb_mcategory WHERE name2 LIKE '%' || :string || '%'")
    List<MotherCategory> searchName(String string);

    @Query("DELETE FROM aweb_mcategory")
    void cleanTable();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MotherCategory... motherCategories);

    /**
     * REPLACE overwrites rows with clashing keys, so reloading the same list does not fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<MotherCategory> motherCategories);

    @Update
    void update(MotherCategory... motherCategories);

    @Delete
    void delete(MotherCategory motherCategory);
}
