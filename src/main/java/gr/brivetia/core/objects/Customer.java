/*
 * Room entity for rows of the "customers" table, keyed by a non-null string id. Room and screens
 * read and write the public fields directly, and the accessors cover only part of them. For
 * example, city and tk have a setter but no getter, and doy and cord have a getter but no setter,
 * so code that needs the missing side uses the public field itself.
 */
package gr.brivetia.core.objects;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "customers")
public class Customer {
    @PrimaryKey
    @NonNull
    public String id = "";
    public String code;
    public String name;
    public String companyName;
    public String afm;
    public String doy;
    public String phone;
    public String mobile;
    public String email;
    public String address;
    public String city;
    public String tk;
    public String cord;
    public String paymentMethod;
    /**
     * Starts as an empty string, so getRfCode on a customer built with new returns non-null until
     * something sets the field otherwise.
     */
    public String rfCode = "";
    /**
     * DBUtils.findIfHavePickUser passes a value of this flag to customerDao().findByChecked, and
     * setCheckedFalse goes to the same DAO.
     */
    public boolean checked;

    @NonNull
    public String getId() { return id; }
    public void setId(@NonNull String id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }
    public String getAfm() { return afm; }
    public void setAfm(String afm) { this.afm = afm; }
    public String getDoy() { return doy; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public void setCity(String city) { this.city = city; }
    public void setTk(String tk) { this.tk = tk; }
    public String getCord() { return cord; }
    public String getPaymentMethod() { return paymentMethod; }
    public String getRfCode() { return rfCode; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
