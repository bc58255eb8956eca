/*
 * Room access to the customers table, whose boolean checked column can be cleared on every row
 * with setCheckedFalse and queried with findByChecked. Both insert methods replace any row that
 * has the same primary key.
 */
package gr.brivetia.core.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import gr.brivetia.core.objects.Customer;

import java.util.List;

@Dao
public interface CustomerDao {

    /**
     * Without ORDER BY, LIMIT 1 returns an arbitrary row when several match, and null when none
     * do.
     */
    @Query("SELECT * FROM customers WHERE checked = :checked LIMIT 1")
    Customer findByChecked(boolean checked);

    @Query("SELECT * FROM customers ORDER BY name")
    List<Customer> getAll();

    @Query("SELECT * FROM customers WHERE id = :id")
    Customer findById(String id);

    @Query("UPDATE customers SET checked = 0")
    void setCheckedFalse();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Customer... customers);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Customer> customers);

    @Update
    void update(Customer... customers);

    @Query("DELETE FROM customers")
    void cleanTable();
}
