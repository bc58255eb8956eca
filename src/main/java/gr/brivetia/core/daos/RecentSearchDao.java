/*
 * Room access to recent_search. getRecentSearches lists rows newest id first, while getFirst
 * returns the row with the lowest id. Together with getRowCount and delete, a caller can remove
 * the oldest entry to cap the list.
 */
package gr.brivetia.core.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import gr.brivetia.core.objects.RecentSearch;

import java.util.List;

@Dao
public interface RecentSearchDao {

    @Query("SELECT * FROM recent_search ORDER BY id DESC")
    List<RecentSearch> getRecentSearches();

    @Query("SELECT * FROM recent_search ORDER BY id LIMIT 1")
    RecentSearch getFirst();

    @Query("SELECT COUNT(*) FROM recent_search")
    int getRowCount();

    @Insert
    void insert(RecentSearch recentSearch);

    @Delete
    void delete(RecentSearch recentSearch);
}
