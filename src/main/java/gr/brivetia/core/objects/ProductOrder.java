/*
 * Room entity for one row of the aweb_order_item table, keyed by product code, holding a product's
 * catalog data (pricing, stock, brand, portion limits, sortiments, images) alongside view flags
 * such as expanded and showPriceDetails. Room builds instances through the no-argument constructor
 * and fills them through the setters, while app code can use the full @Ignore constructor; both
 * paths share the same field defaults. Apart from hasCartGroup and addImage, every method is a
 * plain accessor, so any rule about prices or portions is enforced by callers, not here.
 */
package gr.brivetia.core.objects;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The table name differs from the class name, so queries against this entity must use
 * aweb_order_item. Because the class is listed among AppDatabase's entities, every field below
 * becomes a column, including the view flags expanded and showPriceDetails.
 */
@Entity(tableName = "aweb_order_item")
public class ProductOrder {
    /**
     * The product code is the row identity: inserting a second item with the same code conflicts
     * with the first, and the outcome depends on the conflict strategy of the DAO doing the
     * insert.
     */
    @PrimaryKey
    @NonNull
    private String code;
    private String description;
    /**
     * price and price_clean start at 0, so an item whose price was never set reads as 0 rather
     * than as an unknown value.
     */
    private float price = 0;
    private float portion;
    private boolean lowstock;
    private String url;
    private String mdescription;
    private String consumption;
    private String wetGrip;
    private String brandCode;
    private String dimension;
    private String type;
    private String typeAlias;
    private int pallet;
    private int box;
    private float price_clean = 0;
    private String fpa;
    private String ItemGID;
    private boolean isNew;
    private String brandUrl;
    private int avail1;
    private String size;

    /**
     * Portion bounds are stored exactly as given, and nothing here checks that minPortion does not
     * exceed maxPortion or that portion is a multiple of multiplePortion. The full constructor
     * never sets maxPortion, so it stays 0 unless setMaxPortion is called.
     */
    private float multiplePortion;
    private float minPortion;
    private float maxPortion = 0;

    private String neto;
    private String specialOfferPercentage;
    private boolean specialOffer;
    /**
     * Stored in column comment1 rather than comments, so raw SQL must use that name.
     */
    @ColumnInfo(name = "comment1")
    private String comments;
    private String pricePerType;
    /**
     * Stored in column isFull; the accessors are getFull and setFull.
     */
    @ColumnInfo(name = "isFull")
    private boolean full;
    private String code2;
    private String numberOfPhotos;
    private float discount;

    /**
     * This flag is kept separately from the sortiments list and is not derived from it, so the two
     * can disagree when only one of them is updated.
     */
    private boolean hasSortiments;
    private String mainSortiment;
    private String subSortiment;
    private float noise = 0;
    /**
     * Room cannot store List<Sortiment> or the JsonArray prices directly, so these columns rely on
     * the type converters registered on AppDatabase.
     */
    private List<Sortiment> sortiments;

    private String cartGroup;
    private boolean decimalPortion;

    /**
     * Although they hold view state, expanded and showPriceDetails are also persisted, so a saved
     * row keeps whatever values they had when it was written.
     */
    private boolean expanded = false;

    /**
     * Starts as an empty list so that getImages and addImage work on a fresh object;
     * setImages(null) can still clear it.
     */
    private ArrayList<String> images = new ArrayList<>();
    private String statsMainCategory;
    private String statsSubCategory;

    private String mcategory;

    private JsonArray prices;
    private String currentPrice;

    private boolean showPriceDetails = false;

    /**
     * Used by Room when loading rows; each field keeps its declared default until Room calls the
     * matching setter.
     */
    public ProductOrder(){

    }

    @Ignore
    public ProductOrder(String code, String description, float portion, boolean lowstock, String url,
                        float price, String consumption, String wetGrip, float noise,
                        String brandCode, String dimension, String type, String typeAlias, int pallet,
                        int box, float price_clean, String fpa, String itemGID, boolean isNew,
                        String brandUrl, int avail1, float multiplePortion,
                        float minPortion, String neto, String specialOfferPercentage,
                        boolean specialOffer, String comments,
                        String pricePerType, boolean full, String code2, boolean hasSortiments,
                        String mainSortiment, String subSortiment, List<Sortiment> sortiments, String cartGroup, boolean decimalPortion,
                        String statsMainCategory, String statsSubCategory, String mcategory, JsonArray prices,
                        String currentPrice, String size, String numberOfPhotos, float discount) {
        this.code = code;
        this.description = description;
        this.portion = portion;
        this.lowstock = lowstock;
        this.url = url;
        this.price = price;
        this.consumption = consumption;
        this.wetGrip = wetGrip;
        this.noise = noise;
        this.brandCode = brandCode;
        this.dimension = dimension;
        this.type = type;
        this.typeAlias = typeAlias;
        this.pallet = pallet;
        this.box = box;
        this.price_clean = price_clean;
        this.fpa = fpa;
        this.ItemGID = itemGID;
        this.isNew = isNew;
        this.brandUrl = brandUrl;
        this.avail1 = avail1;
        this.multiplePortion = multiplePortion;
        this.minPortion = minPortion;
        this.neto = neto;
        this.specialOfferPercentage = specialOfferPercentage;
        this.specialOffer = specialOffer;
        this.comments = comments;
        this.pricePerType = pricePerType;
        this.full = full;
        this.code2 = code2;
        // The list is replaced with a new empty one, so images must be added afterwards through
        // addImage or setImages.
        this.images = new ArrayList<>();
        this.hasSortiments = hasSortiments;
        this.mainSortiment = mainSortiment;
        this.subSortiment = subSortiment;
        this.sortiments = sortiments;
        this.cartGroup = cartGroup;
        this.decimalPortion = decimalPortion;
        this.statsMainCategory = statsMainCategory;
        this.statsSubCategory = statsSubCategory;
        this.mcategory = mcategory;
        this.prices = prices;
        this.currentPrice = currentPrice;
        this.size = size;
        this.numberOfPhotos = numberOfPhotos;
        this.discount = discount;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public boolean isShowPriceDetails() {
        return showPriceDetails;
    }

    public void setShowPriceDetails(boolean showPriceDetails) {
        this.showPriceDetails = showPriceDetails;
    }

    public String getMcategory() {
        return mcategory;
    }

    public void setMcategory(String mcategory) {
        this.mcategory = mcategory;
    }

    public String getStatsMainCategory() {
        return statsMainCategory;
    }

    public void setStatsMainCategory(String statsMainCategory) {
        this.statsMainCategory = statsMainCategory;
    }

    public String getStatsSubCategory() {
        return statsSubCategory;
    }

    public void setStatsSubCategory(String statsSubCategory) {
        this.statsSubCategory = statsSubCategory;
    }

    public JsonArray getPrices() {
        return prices;
    }

    public void setPrices(JsonArray prices) {
        this.prices = prices;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    /**
     * Returns true only for a non-null group containing at least one character above a space.
     * Null, "" and "   " give false, while " A " gives true, because trim() strips only characters
     * up to U+0020.
     */
    public boolean hasCartGroup(){
        return this.cartGroup != null && !this.cartGroup.trim().isEmpty();
    }

    public String getCartGroup() {
        return cartGroup;
    }

    public void setCartGroup(String cartGroup) {
        this.cartGroup = cartGroup;
    }

    /**
     * Returns the stored flag without inspecting the sortiments list.
     */
    public boolean hasSortiments() {
        return hasSortiments;
    }

    public void setHasSortiments(boolean hasSortiments) {
        this.hasSortiments = hasSortiments;
    }

    public String getMainSortiment() {
        return mainSortiment;
    }

    public void setMainSortiment(String mainSortiment) {
        this.mainSortiment = mainSortiment;
    }

    public String getSubSortiment() {
        return subSortiment;
    }

    public void setSubSortiment(String subSortiment) {
        this.subSortiment = subSortiment;
    }

    public List<Sortiment> getSortiments() {
        return sortiments;
    }

    public void setSortiments(List<Sortiment> sortiments) {
        this.sortiments = sortiments;
    }

    public boolean getFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;

    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getNumberOfPhotos() {
        return numberOfPhotos;
    }

    public void setNumberOfPhotos(String numberOfPhotos) {
        this.numberOfPhotos = numberOfPhotos;
    }


    public boolean isLowstock() {
        return lowstock;
    }

    public void setLowstock(boolean lowstock) {
        this.lowstock = lowstock;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMdescription() {
        return mdescription;
    }

    public void setMdescription(String mdescription) {
        this.mdescription = mdescription;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getConsumption() {
        return consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    public String getWetGrip() {
        return wetGrip;
    }

    public void setWetGrip(String wetGrip) {
        this.wetGrip = wetGrip;
    }

    public float getNoise() {
        return noise;
    }

    public void setNoise(float noise) {
        this.noise = noise;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public String getType() {
        return type;
    }

    public String getPricePerType() {
        return pricePerType;
    }

    public void setPricePerType(String pricePerType) {
        this.pricePerType = pricePerType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeAlias() {
        return typeAlias;
    }

    public void setTypeAlias(String typeAlias) {
        this.typeAlias = typeAlias;
    }

    public int getPallet() {
        return pallet;
    }

    public void setPallet(int pallet) {
        this.pallet = pallet;
    }

    public int getBox() {
        return box;
    }

    public void setBox(int box) {
        this.box = box;
    }

    public float getPrice_clean() {
        return price_clean;
    }

    public void setPrice_clean(float price_clean) {
        this.price_clean = price_clean;
    }

    public String getFpa() {
        return fpa;
    }

    public void setFpa(String fpa) {
        this.fpa = fpa;
    }

    public String getItemGID() {
        return ItemGID;
    }

    public void setItemGID(String itemGID) {
        ItemGID = itemGID;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public boolean isSpecialOffer() {
        return specialOffer;
    }

    public void setSpecialOffer(boolean specialOffer) {
        this.specialOffer = specialOffer;
    }

    public String getBrandUrl() {
        return brandUrl;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public int getAvail1() {
        return avail1;
    }

    public void setAvail1(int avail1) {
        this.avail1 = avail1;
    }

    public String getNeto() {
        return neto;
    }

    public void setNeto(String neto) {
        this.neto = neto;
    }

    public String getSpecialOfferPercentage() {
        return specialOfferPercentage;
    }

    public void setSpecialOfferPercentage(String specialOfferPercentage) {
        this.specialOfferPercentage = specialOfferPercentage;
    }

    public String getCode2() {
        return code2;
    }

    public void setCode2(String code2) {
        this.code2 = code2;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Returns the live list rather than a copy, so callers that modify it change this object
     * directly.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    /**
     * Recreates the list if it was set to null, so adding never fails on a missing list. ArrayList
     * keeps duplicates and preserves the order of the add calls.
     */
    public void addImage(String uri){
        if (images == null){
            images = new ArrayList<>();
        }
        images.add(uri);
    }

    public float getPortion() {
        return portion;
    }

    public void setPortion(float portion) {
        this.portion = portion;
    }

    public float getMultiplePortion() {
        return multiplePortion;
    }

    public void setMultiplePortion(float multiplePortion) {
        this.multiplePortion = multiplePortion;
    }

    public float getMinPortion() {
        return minPortion;
    }

    public void setMinPortion(float minPortion) {
        this.minPortion = minPortion;
    }

    public float getMaxPortion() {
        return maxPortion;
    }

    public void setMaxPortion(float maxPortion) {
        this.maxPortion = maxPortion;
    }

    /**
     * Only stores the flag; nothing in this class rounds portion to a whole number when the flag
     * is false.
     */
    public boolean isDecimalPortion() {
        return decimalPortion;
    }

    public void setDecimalPortion(boolean decimalPortion) {
        this.decimalPortion = decimalPortion;
    }
}
