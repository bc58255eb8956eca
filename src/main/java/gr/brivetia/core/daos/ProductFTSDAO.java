/*
 * Full-text search over the aweb_item_fts table; the query string follows SQLite FTS MATCH syntax,
 * such as a plain term or a prefix ending in an asterisk.
 */
package gr.brivetia.core.daos;

import androidx.room.Dao;
import androidx.room.Query;

import gr.brivetia.core.objects.ProductFTS;

import java.util.List;

@Dao
public interface ProductFTSDAO {

    @Query("SELECT * FROM aweb_item_fts WHERE aweb_item_fts MATCH :query")
    List<ProductFTS> search(String query);
}
