/*
 * Room entity for aweb_category, keyed by the categorycode column (the Java field _id), with the
 * name stored in the name2 column. productCount and selected are stored as columns too, since
 * neither is marked @Ignore.
 */
package gr.brivetia.core.objects;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "aweb_category")
public class Category {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "categorycode")
    public String _id = "";
    @ColumnInfo(name = "name2")
    public String name;
    public String image;
    public String keyid;
    public String mcategory;
    public String code;
    public String alias;
    public String parentcode;
    public String path;
    public int productCount;
    public boolean selected;

    @NonNull
    public String get_id() { return _id; }
    public String getName() { return name; }
    public String getImage() { return image; }
}
