/*
 * Room entity for "recent_search" with one search text per row. A new instance keeps id 0, so Room
 * generates the key on insert.
 */
package gr.brivetia.core.objects;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "recent_search")
public class RecentSearch {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String search;

    public RecentSearch(String search) {
        this.search = search;
    }
}
