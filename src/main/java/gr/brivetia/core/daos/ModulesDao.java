/*
 * Room access to the modules table, looked up by alias or by name; insertAll replaces rows whose
 * keys match. LoginManager.sync_settings empties and refills this table through DBUtils.
 */
package gr.brivetia.core.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import gr.brivetia.core.objects.Modules;

import java.util.List;

@Dao
public interface ModulesDao {

    @Query("SELECT * FROM modules WHERE alias = :alias")
    Modules getModuleAlias(String alias);

    @Query("SELECT * FROM modules WHERE name = :name LIMIT 1")
    Modules getModule(String name);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Modules> modules);

    @Query("DELETE FROM modules")
    void cleanTable();
}
