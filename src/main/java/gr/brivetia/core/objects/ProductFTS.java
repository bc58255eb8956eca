/*
 * Room FTS4 table "aweb_item_fts" with Product's table as its content source. It indexes code,
 * name2 and fc2, and DBUtils.searchQuery returns its rows.
 */
package gr.brivetia.core.objects;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Fts4;

@Fts4(contentEntity = Product.class)
@Entity(tableName = "aweb_item_fts")
public class ProductFTS {
    public String code;
    @ColumnInfo(name = "name2")
    public String description;
    public String fc2;

    public String getCode() { return code; }
}
