/*
 * Room entity for the bankData table, with one row per account string and nullable text columns
 * for the other fields. Every field is private, so Room reads and writes them through the getters
 * and setters.
 */
package gr.brivetia.core.objects;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "bankData")
public class BankData {
    /**
     * account is the primary key and must not be null, so it starts as an empty string.
     * BankDataDao.insert with REPLACE overwrites the row whose account matches, so two objects
     * left at the default would share one key.
     */
    @PrimaryKey
    @NonNull
    private String account = "";
    private String alpha;
    private String ethiniki;
    private String eurobank;
    private String pireus;
    private String attika;
    private String optima;
    private String pagkritia;
    private String customerID;
    private String brand;
    private String url;
    private String additional_info;

    @NonNull
    public String getAccount() { return account; }
    /**
     * Callers must pass a non-null value, since Room binds this field as the non-null primary key.
     */
    public void setAccount(@NonNull String account) { this.account = account; }
    public String getAlpha() { return alpha; }
    public void setAlpha(String alpha) { this.alpha = alpha; }
    public String getEthiniki() { return ethiniki; }
    public void setEthiniki(String ethiniki) { this.ethiniki = ethiniki; }
    public String getEurobank() { return eurobank; }
    public void setEurobank(String eurobank) { this.eurobank = eurobank; }
    public String getPireus() { return pireus; }
    public void setPireus(String pireus) { this.pireus = pireus; }
    public String getAttika() { return attika; }
    public void setAttika(String attika) { this.attika = attika; }
    public String getOptima() { return optima; }
    public void setOptima(String optima) { this.optima = optima; }
    public String getPagkritia() { return pagkritia; }
    public void setPagkritia(String pagkritia) { this.pagkritia = pagkritia; }
    public String getCustomerID() { return customerID; }
    public void setCustomerID(String customerID) { this.customerID = customerID; }
    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getAdditional_info() { return additional_info; }
    public void setAdditional_info(String additional_info) { this.additional_info = additional_info; }
}
