/*
 * Room entity for the "aweb_item" table keyed by code. Several fields map to other column names:
 * team to categoryId, master to mcategoryId, description to name2, isNew to newproduct and
 * comments to comment1. To be Parcelable, it writes itself as one Gson JSON string and reads that
 * string back through Gson. Because of this, every non-transient field crosses the parcel,
 * including sortiments, prices and the Room-ignored animated flag. ProductFTS indexes code, name2
 * and fc2 of this table for full-text search.
 */
package gr.brivetia.core.objects;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

@Entity(tableName = "aweb_item")
public class Product implements Parcelable {
    /**
     * Non-null key that starts empty. Two products cannot share one code.
     */
    @PrimaryKey
    @NonNull
    public String code = "";
    public String codeSearch;
    /**
     * Stored in column categoryId, which DAO queries use for category lookups.
     */
    @ColumnInfo(name = "categoryId")
    public String team;
    /**
     * Stored in column mcategoryId.
     */
    @ColumnInfo(name = "mcategoryId")
    public String master;
    public String manufacturer;
    public String manufacturerCode;
    public boolean selected;
    /**
     * Stored in column name2, the same column ProductFTS indexes as description.
     */
    @ColumnInfo(name = "name2")
    public String description;
    public String fc2;
    public int productCount;
    @ColumnInfo(name = "newproduct")
    public boolean isNew;
    @ColumnInfo(name = "comment1")
    public String comments;
    /**
     * Gson builds a product through the public no-arg constructor, so defaults here survive when a
     * field is missing from the JSON. Unless the data says otherwise, active stays true, barcode
     * stays empty, and sortiments and prices stay empty.
     */
    public boolean active = true;
    public String barcode = "";
    public String detailDescription;
    public String extraCharges;
    public String deliveryDate;
    public float price;
    public float price_clean;
    public float portion;
    public boolean lowstock;
    public String url;
    public String type;
    public String typeAlias;
    public int pallet;
    public int box;
    public String fpa;
    public int avail1;
    public String size;
    public float multiplePortion;
    public float minPortion;
    public String neto;
    public String specialOfferPercentage;
    public boolean specialOffer;
    public String pricePerType;
    public boolean full;
    public String numberOfPhotos;
    public float discount;
    /**
     * A separate flag: hasSortiments() returns this value and does not check whether the
     * sortiments list is empty.
     */
    public boolean hasSortiments;
    /**
     * Defaults to an empty list. getSortiments returns this same list, so changes through it stay
     * on the product.
     */
    public List<Sortiment> sortiments = new ArrayList<>();
    public String cartGroup;
    public boolean decimalPortion;
    public String statsMainCategory;
    public String statsSubCategory;
    /**
     * Raw price entries as JSON. Defaults to an empty array.
     */
    public JsonArray prices = new JsonArray();
    public String currentPrice;
    /**
     * Not a column, so it is lost on a round trip through Room. A parcel keeps it, because Gson
     * serializes it.
     */
    @Ignore
    public boolean animated;

    public Product() {
    }

    @Ignore
    public Product(@NonNull String code) {
        this.code = code;
    }

    @NonNull
    public String getCode() { return code; }
    public void setCode(@NonNull String code) { this.code = code; }
    public String getTeam() { return team; }
    public String getMaster() { return master; }
    public String getDescription() { return description; }
    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }
    public boolean isNew() { return isNew; }
    public boolean isActive() { return active; }
    public String getBarcode() { return barcode; }
    public String getDetailDescription() { return detailDescription; }
    public String getExtraCharges() { return extraCharges; }
    public String getDeliveryDate() { return deliveryDate; }
    public float getPrice() { return price; }
    public void setPrice(float price) { this.price = price; }
    public float getPrice_clean() { return price_clean; }
    public void setPrice_clean(float price_clean) { this.price_clean = price_clean; }
    public float getPortion() { return portion; }
    public void setPortion(float portion) { this.portion = portion; }
    public boolean isLowstock() { return lowstock; }
    public String getUrl() { return url; }
    public String getType() { return type; }
    public String getTypeAlias() { return typeAlias; }
    public int getPallet() { return pallet; }
    public int getBox() { return box; }
    public int getAvail1() { return avail1; }
    public String getSize() { return size; }
    public float getMultiplePortion() { return multiplePortion; }
    public float getMinPortion() { return minPortion; }
    public String getNeto() { return neto; }
    public String getSpecialOfferPercentage() { return specialOfferPercentage; }
    public boolean isSpecialOffer() { return specialOffer; }
    public String getPricePerType() { return pricePerType; }
    public boolean getFull() { return full; }
    public void setFull(boolean full) { this.full = full; }
    public String getNumberOfPhotos() { return numberOfPhotos; }
    public float getDiscount() { return discount; }
    public boolean hasSortiments() { return hasSortiments; }
    public List<Sortiment> getSortiments() { return sortiments; }
    public boolean isDecimalPortion() { return decimalPortion; }
    public JsonArray getPrices() { return prices; }
    public String getCurrentPrice() { return currentPrice; }
    public void setCurrentPrice(String currentPrice) { this.currentPrice = currentPrice; }
    public boolean getAnimated() { return animated; }
    public void setAnimated(boolean animated) { this.animated = animated; }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are ignored. The whole product becomes one JSON string, so parcel size grows with
        // the sortiments and prices arrays.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            // Reads back the single string that writeToParcel wrote. Reading order must match that
            // one writeString.
            return new Gson().fromJson(in.readString(), Product.class);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
