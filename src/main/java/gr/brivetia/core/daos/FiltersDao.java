/*
 * Room DAO interface that declares no methods, so it offers no database operations.
 */
package gr.brivetia.core.daos;

import androidx.room.Dao;

@Dao
public interface FiltersDao {
}
