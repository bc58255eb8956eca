/*
 * Room type converters that store lists, maps, JSON trees and Address values as JSON text through
 * one shared Gson instance. On writing, a null value stays a null column. On reading, a null
 * column becomes an empty collection for lists, maps and JsonArray, but stays null for Address and
 * JsonElement.
 */
package gr.brivetia.core.objects;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Converters {
    /**
     * Shared by every converter; a Gson instance can be reused across calls.
     */
    private static final Gson GSON = new Gson();

    private static String toJson(Object value) {
        return value == null ? null : GSON.toJson(value);
    }

    /**
     * The Type from a TypeToken carries the generic element type, so ArrayList<Product> is rebuilt
     * with Product elements rather than untyped maps.
     */
    private static <T> T fromJson(String value, Type type) {
        return value == null ? null : GSON.fromJson(value, type);
    }

    @TypeConverter
    public static String fromArrayListProduct(ArrayList<Product> products) {
        return toJson(products);
    }

    @TypeConverter
    public static ArrayList<Product> fromStringProduct(String value) {
        ArrayList<Product> products = fromJson(value, new TypeToken<ArrayList<Product>>() {}.getType());
        // A null column comes back as an empty list, so readers of the entity need no null check;
        // the next write then stores "[]" instead of null.
        return products == null ? new ArrayList<>() : products;
    }

    @TypeConverter
    public static String fromAddress(Address address) {
        return toJson(address);
    }

    @TypeConverter
    public static Address fromStringAddress(String value) {
        return fromJson(value, Address.class);
    }

    @TypeConverter
    public static String fromJsonElementToString(JsonElement element) {
        return toJson(element);
    }

    @TypeConverter
    public static JsonElement fromStringToJsonElement(String value) {
        return fromJson(value, JsonElement.class);
    }

    @TypeConverter
    public static String fromJsonArray(JsonArray array) {
        return toJson(array);
    }

    @TypeConverter
    public static JsonArray fromStringToJsonArray(String value) {
        JsonArray array = fromJson(value, JsonArray.class);
        // A null column becomes an empty JsonArray rather than null.
        return array == null ? new JsonArray() : array;
    }

    @TypeConverter
    public static String fromSortiments(List<Sortiment> sortiments) {
        return toJson(sortiments);
    }

    @TypeConverter
    public static List<Sortiment> fromStringSortiments(String value) {
        List<Sortiment> sortiments = fromJson(value, new TypeToken<List<Sortiment>>() {}.getType());
        return sortiments == null ? new ArrayList<>() : sortiments;
    }

    @TypeConverter
    public static String fromStringList(ArrayList<String> list) {
        return toJson(list);
    }

    @TypeConverter
    public static ArrayList<String> fromStringToList(String value) {
        ArrayList<String> list = fromJson(value, new TypeToken<ArrayList<String>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    @TypeConverter
    public static String fromStringMap(HashMap<String, String> map) {
        return toJson(map);
    }

    @TypeConverter
    public static HashMap<String, String> fromStringToMap(String value) {
        HashMap<String, String> map = fromJson(value, new TypeToken<HashMap<String, String>>() {}.getType());
        return map == null ? new HashMap<>() : map;
    }
}
