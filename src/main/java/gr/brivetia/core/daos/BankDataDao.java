/*
 * Room access to the bankData table, which is keyed by account, and insert replaces any row with
 * the same account. getBankData returns a single BankData: the first row read when there are
 * several, and null when the table is empty.
 */
package gr.brivetia.core.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import gr.brivetia.core.objects.BankData;

@Dao
public interface BankDataDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BankData... bankData);

    @Delete
    void delete(BankData bankData);

    @Update
    void update(BankData... bankData);

    @Query("DELETE FROM bankData")
    void cleanTable();

    @Query("SELECT * FROM bankData")
    BankData getBankData();
}
