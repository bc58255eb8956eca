/*
 * Room access to the settings table, read one row at a time by alias; insertAll replaces rows
 * whose keys match. LoginManager.sync_settings empties and refills this table through DBUtils.
 */
package gr.brivetia.core.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import gr.brivetia.core.objects.SettingsO;

import java.util.List;

@Dao
public interface SettingDao {

    @Query("SELECT * FROM settings WHERE alias = :alias")
    SettingsO getSetting(String alias);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SettingsO> settings);

    @Query("DELETE FROM settings")
    void cleanTable();
}
