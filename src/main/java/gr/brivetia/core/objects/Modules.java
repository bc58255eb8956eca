/*
 * Room entity for the "modules" table, keyed by alias, with a name, a visibility flag and
 * free-form JSON data.
 */
package gr.brivetia.core.objects;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.JsonElement;

@Entity(tableName = "modules")
public class Modules {
    @PrimaryKey
    @NonNull
    public String alias = "";
    public String name;
    public boolean visible;
    public JsonElement data;

    public boolean getVisible() { return visible; }

    /**
     * A missing or JSON-null value gives null, a primitive gives its plain text (the JSON string
     * "x" gives x without quotes), and an object or array gives its serialized JSON.
     */
    public String getData() {
        if (data == null || data.isJsonNull()) return null;
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }
}
