package gr.brivetia.core.interfaces;

import android.os.Handler;
import android.os.Looper;

import gr.brivetia.core.objects.Address;
import gr.brivetia.core.objects.BankData;
import gr.brivetia.core.objects.Characteristics;
import gr.brivetia.core.objects.Customer;
import gr.brivetia.core.objects.News;
import gr.brivetia.core.objects.Notifications;
import gr.brivetia.core.objects.Offers;
import gr.brivetia.core.objects.Order;
import gr.brivetia.core.objects.Product;
import gr.brivetia.core.objects.ProductOrder;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Base for one-off jobs. backgroundTask runs on this instance's own single-thread executor, then uiTask runs
 * on the main looper.
 */
public abstract class  ThreadInterface {
    /**
     * Each instance gets its own executor, so separate instances do not queue behind one another.
     */
    private final Executor executor;
    private final Handler handler;
    /**
     * Only the array for the constructor that was used is set; every other params field stays
     * null.
     */
    public String[] params;
    public Product[] paramsProduct;
    public Integer[] paramsInteger;
    public ProductOrder[] paramsProductOrder;
    public News[] paramsNews;
    public List<?>[] paramsList;
    public Customer[] paramsCustomer;
    public Order[] paramsOrder;
    public Characteristics[] paramsCharacteristics;
    public Address[] paramsAddress;
    public BankData[] paramsBankData;
    public Notifications[] paramsNotifications;
    public Offers[] paramsOffers;


    /**
     * A call with no arguments picks the no-arg constructor, since Java prefers it over varargs. A
     * bare null argument matches several of these overloads and will not compile.
     */
    public ThreadInterface(String... s) {
        this.params = s;
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public ThreadInterface() {
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public ThreadInterface(Product... s) {
        this.paramsProduct = s;
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public ThreadInterface(Integer... s) {
        this.paramsInteger = s;
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public ThreadInterface(ProductOrder... s) {
        this.paramsProductOrder = s;
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public ThreadInterface(Customer... s) {
        this.paramsCustomer = s;
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }


    public ThreadInterface(Order... s) {
        this.paramsOrder = s;
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public ThreadInterface(Characteristics... s) {
        this.paramsCharacteristics = s;
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public ThreadInterface(Address... s) {
        this.paramsAddress = s;
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Generic varargs, so call sites get an unchecked generic array creation warning.
     */
    public ThreadInterface(List<?>... s) {
        this.paramsList = s;
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public ThreadInterface(BankData... s) {
        this.paramsBankData = s;
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public ThreadInterface(Notifications... s) {
        this.paramsNotifications = s;
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public ThreadInterface(Offers... s) {
        this.paramsOffers = s;
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public ThreadInterface(News... s) {
        this.paramsNews = s;
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    // Runs the background task, then posts the second task to the main thread.
    public void run() {
        // backgroundTask() and ui() run here on the calling thread; only the Runnables they return go to
        // the executor. The single worker runs jobs in the order they are queued, so the post
        // happens only after backgroundTask's Runnable returns. If that Runnable throws, the executor
        // replaces the worker and the post still runs. Calling run() again queues another pair
        // behind the first.
        executor.execute(backgroundTask());
        executor.execute(ui());
    }


    Runnable ui() {
        // uiTask() is called on the executor thread, and only the Runnable it returns runs on the
        // main thread.
        return () -> handler.post(uiTask());
    }


    public abstract Runnable backgroundTask();
    public abstract Runnable uiTask();
}
