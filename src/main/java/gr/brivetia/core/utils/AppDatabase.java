/*
 * Room database that stores orders, order items, products, categories, settings, customers and
 * related data, and hands out the DAOs that query them. Callers obtain it through getAppDatabase,
 * which builds one instance on first use and returns that same object to every later caller, so
 * the DAOs they get all share one underlying database. The Converters class lets Room store field
 * types it cannot map on its own.
 */
package gr.brivetia.core.utils;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import gr.brivetia.core.daos.AddressDao;
import gr.brivetia.core.daos.BankDataDao;
import gr.brivetia.core.daos.CategoryDao;
import gr.brivetia.core.daos.CharacteristicsDao;
import gr.brivetia.core.daos.CompanyDao;
import gr.brivetia.core.daos.CustomerDao;
import gr.brivetia.core.daos.FiltersDao;
import gr.brivetia.core.daos.GroupDao;
import gr.brivetia.core.daos.ModulesDao;
import gr.brivetia.core.daos.MotherCategoryDao;
import gr.brivetia.core.daos.NewsDao;
import gr.brivetia.core.daos.NotificationsDao;
import gr.brivetia.core.daos.OffersDao;
import gr.brivetia.core.daos.OrderDao;
import gr.brivetia.core.daos.PartDao;
import gr.brivetia.core.daos.PriceListForProductsDao;
import gr.brivetia.core.daos.ProductDao;
import gr.brivetia.core.daos.ProductFTSDAO;
import gr.brivetia.core.daos.ProductOrderDao;
import gr.brivetia.core.daos.RecentSearchDao;
import gr.brivetia.core.daos.SettingDao;
import gr.brivetia.core.daos.TypeDao;
import gr.brivetia.core.daos.UserDao;
import gr.brivetia.core.objects.Address;
import gr.brivetia.core.objects.BankData;
import gr.brivetia.core.objects.Category;
import gr.brivetia.core.objects.Converters;
import gr.brivetia.core.objects.Customer;
import gr.brivetia.core.objects.Modules;
import gr.brivetia.core.objects.MotherCategory;
import gr.brivetia.core.objects.Order;
import gr.brivetia.core.objects.Product;
import gr.brivetia.core.objects.ProductFTS;
import gr.brivetia.core.objects.ProductOrder;
import gr.brivetia.core.objects.RecentSearch;
import gr.brivetia.core.objects.SettingsO;

/**
 * The schema is made up of twelve entity classes at version 1. With exportSchema=false, Room
 * writes no schema JSON, so no exported record exists to compare against when the version is
 * raised.
 */
@Database(entities = {Order.class, ProductOrder.class, Product.class, ProductFTS.class, Category.class,
        MotherCategory.class, RecentSearch.class, SettingsO.class, Modules.class, Customer.class, BankData.class,
        Address.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {

    // Cached instance shared by all callers; it is null until the first call to getAppDatabase.
    private static AppDatabase INSTANCE;

    // Room generates the body of each abstract accessor, and each returns a DAO bound to this
    // database instance.
    public abstract OrderDao orderDao();
    public abstract ProductOrderDao productOrderDao();

    public abstract CategoryDao categoryDao();
    public abstract ProductDao productDao();
    public abstract ProductFTSDAO productFTSDAO();

    public abstract MotherCategoryDao mcategoryDao();
    public abstract GroupDao groupDao();
    public abstract TypeDao typeDao();
    public abstract PriceListForProductsDao priceListForProductsDao();
    public abstract RecentSearchDao recentSearchDao();
    public abstract OffersDao offersDao();
    public abstract NewsDao newsDao();
    public abstract CharacteristicsDao characteristicsDao();
    public abstract FiltersDao filtersDao();
    public abstract SettingDao settingDao();
    public abstract ModulesDao modulesDao();
    public abstract UserDao userDao();


    public abstract PartDao partDao();

    public abstract CustomerDao customerDao();
    public abstract BankDataDao bankDataDao();
    public abstract CompanyDao companyDao();
    public abstract AddressDao addressDao();

    public abstract NotificationsDao notificationsDao();


    // The context is used only on the first call; later calls return the cached database whatever
    // context they pass.
    public static AppDatabase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            // Passing the application context keeps the database from holding on to an activity.
            // With fallbackToDestructiveMigration, Room drops and recreates the tables when the
            // stored version differs from the declared one and no migration is provided, which
            // erases saved orders and order items.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "order-database")
                    // allow queries on the main thread.
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
