/*
 * Room entity for the "orders" table, with private fields that Room and callers reach through a
 * getter and setter pair for each one. The int id is the generated row key, while _id, order_id
 * and erp_id are separate string identifiers that nothing here keeps in step. DBUtils deletes by
 * either the int key (deleteByIdOrder) or a string (deleteByIdOrder2). The boolean flags offline,
 * saved, favorite, rma and pending sit beside DBUtils queries with matching names, and these flags
 * are set only through their setters.
 */
package gr.brivetia.core.objects;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.JsonElement;

import java.util.ArrayList;

@Entity(tableName = "orders")
public class Order {
    /**
     * With autoGenerate, an order inserted while id is 0 receives a new key from Room. Set id only
     * to update or delete an existing row, as deleteByIdOrder expects.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * String identifier kept apart from the generated int key. Nothing here derives one from the
     * other.
     */
    private String _id;
    /**
     * Items of the order, each a full Product. getProducts returns this same list, so edits
     * through it change the order.
     */
    private ArrayList<Product> products;
    private String order_id;
    /**
     * date, time and time_inserted, like created_date and delivery_date below, are plain strings,
     * and nothing here parses or checks their format.
     */
    private String date;
    private String time;
    private String comments;
    private String time_inserted;
    private boolean offline;
    private boolean saved;
    private boolean favorite;
    private boolean rma;
    private boolean pending;
    /**
     * Address object held by reference. setAddress stores the caller's instance.
     */
    private Address address;
    private String receipt;
    private String product_name;
    private String created_date;
    private String delivery_date;
    /**
     * Set only by callers, and nothing here counts it from products.
     */
    private int qty;
    private String orderStatus;
    private String customer;
    private String erp_id;
    /**
     * Set only by callers, and nothing here sums it from products, prices or qty.
     */
    private float total;
    private String shipping_method;
    private String payment_method;
    private String email;
    /**
     * Raw JSON kept as given, with no structure checked here.
     */
    private JsonElement customerDetails;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String get_id() { return _id; }
    public void set_id(String _id) { this._id = _id; }
    public ArrayList<Product> getProducts() { return products; }
    public void setProducts(ArrayList<Product> products) { this.products = products; }
    public String getOrder_id() { return order_id; }
    public void setOrder_id(String order_id) { this.order_id = order_id; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }
    public String getTime_inserted() { return time_inserted; }
    public void setTime_inserted(String time_inserted) { this.time_inserted = time_inserted; }
    public boolean isOffline() { return offline; }
    public void setOffline(boolean offline) { this.offline = offline; }
    public boolean isSaved() { return saved; }
    public void setSaved(boolean saved) { this.saved = saved; }
    public boolean isFavorite() { return favorite; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }
    public boolean isRma() { return rma; }
    public void setRma(boolean rma) { this.rma = rma; }
    public boolean isPending() { return pending; }
    public void setPending(boolean pending) { this.pending = pending; }
    public Address getAddress() { return address; }
    public void setAddress(Address address) { this.address = address; }
    public String getReceipt() { return receipt; }
    public void setReceipt(String receipt) { this.receipt = receipt; }
    public String getProduct_name() { return product_name; }
    public void setProduct_name(String product_name) { this.product_name = product_name; }
    public String getCreated_date() { return created_date; }
    public void setCreated_date(String created_date) { this.created_date = created_date; }
    public String getDelivery_date() { return delivery_date; }
    public void setDelivery_date(String delivery_date) { this.delivery_date = delivery_date; }
    public int getQty() { return qty; }
    public void setQty(int qty) { this.qty = qty; }
    public String getOrderStatus() { return orderStatus; }
    public void setOrderStatus(String orderStatus) { this.orderStatus = orderStatus; }
    public String getCustomer() { return customer; }
    public void setCustomer(String customer) { this.customer = customer; }
    public String getErp_id() { return erp_id; }
    public void setErp_id(String erp_id) { this.erp_id = erp_id; }
    public float getTotal() { return total; }
    public void setTotal(float total) { this.total = total; }
    public String getShipping_method() { return shipping_method; }
    public void setShipping_method(String shipping_method) { this.shipping_method = shipping_method; }
    public String getPayment_method() { return payment_method; }
    public void setPayment_method(String payment_method) { this.payment_method = payment_method; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public JsonElement getCustomerDetails() { return customerDetails; }
    public void setCustomerDetails(JsonElement customerDetails) { this.customerDetails = customerDetails; }
}
