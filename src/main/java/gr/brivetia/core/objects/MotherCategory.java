/*
 * Room entity for the "aweb_mcategory" table. The Java field _id maps to column mcategorycode and
 * name maps to column name2, so hand-written queries must use the column names.
 */
package gr.brivetia.core.objects;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "aweb_mcategory")
public class MotherCategory {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "mcategorycode")
    public String _id = "";
    @ColumnInfo(name = "name2")
    public String name;
    public String image;
    /**
     * Starts as an empty string, so getType on a new instance is non-null.
     */
    public String type = "";
    public String keyid;
    public String mainmcategory;
    public boolean selected;

    @NonNull
    public String get_id() { return _id; }
    public String getName() { return name; }
    public String getImage() { return image; }
    public String getType() { return type; }
}
