/*
 * Holds the fully qualified class names of screens and one service spread across the app's feature
 * packages, so code can refer to those classes by string without importing them.
 */
package gr.brivetia.core.utils;

public class Activities {
    /**
     * MAIN, ITEM, OfflineOrdersService and RmaActivity are not final, so any code can reassign
     * them at run time, and every later reader sees the new name.
     */
    public static String MAIN = "gr.brivetia.product.activities.MainActivity";
    public static final String NEWSLIST = "gr.brivetia.newsoffersfeature.NewsListActivity";
    public static final String NEWDETAILS = "gr.brivetia.newsoffersfeature.NewsDetailsActivity";
    public static final String TUTORIAL = "gr.brivetia.sidemenufeature.TutorialActivity";
    public static final String ORDERDETAILS = "gr.brivetia.checkoutfeature.OrderDetailsActivity";
    public static final String ITEM2 = "gr.brivetia.itemview.ItemView2";
    public static String ITEM = "gr.brivetia.itemview.ItemView";
    public static String OfflineOrdersService = "gr.brivetia.product.OfflineOrdersService";
    public static final String PAYMENT = "gr.brivetia.paymentfeature.PaymentActivity";


    public static String RmaActivity = "gr.brivetia.rmafeature.RmaActivity";
    public static final String ITEM3 = "gr.brivetia.itemview.ItemView3";
    public static final String CUSTOMER = "gr.brivetia.customerfeature.customers.CustomersActivity";
    public static final String NEWCUSTOMER = "gr.brivetia.customerfeature.customers.NewCustomerActivity";
    public static final String INBOX = "gr.brivetia.inboxfeature.InboxActivity";
}
