/*
 * Room access to the addresses table: all rows in ascending id order, a bulk insert without a
 * conflict strategy, and a delete of every row.
 */
package gr.brivetia.core.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import gr.brivetia.core.objects.Address;

import java.util.List;

@Dao
public interface AddressDao {

    @Query("SELECT * FROM addresses ORDER BY id")
    List<Address> getAddresses();

    @Insert
    void insertAll(List<Address> addresses);

    @Query("DELETE FROM addresses")
    void cleanTable();
}
