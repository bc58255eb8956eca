/*
 * Maps the views of the activity_order_details layout to typed, final fields so that callers can
 * use them without looking up IDs by hand. Callers build an instance through inflate, which
 * inflates the layout and passes its root to bind, or by calling bind directly on a root view they
 * already hold. bind finds each required descendant by ID, then passes them all to the private
 * constructor, which stores them. After construction the object holds only final references and
 * never changes. getRoot returns the top view that callers place on screen.
 */
package gr.brivetia.checkoutfeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.nambimobile.widgets.efab.ExpandableFab;
import com.nambimobile.widgets.efab.ExpandableFabLayout;
import com.nambimobile.widgets.efab.FabOption;

import gr.brivetia.checkoutfeature.R;

/**
 * Implements the ViewBinding contract by exposing its root through getRoot. Each other view is
 * held as a public final field, so every reference is fixed once bind returns.
 */
public final class ActivityOrderDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its type is ConstraintLayout because bind casts
   * the view it receives to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field declarations follow the same sequence as the constructor parameters and as the
   * lookups in bind. Keeping the three in step makes a new or removed view easy to check across
   * all of them.
   */
  @NonNull
  public final FabOption addMore;

  @NonNull
  public final TextView addressLabel;

  @NonNull
  public final CardView addressLayout;

  @NonNull
  public final TextView addressName;

  @NonNull
  public final CircularImageView addressSpinner;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FabOption barcodeScan;

  @NonNull
  public final Button calculateButton;

  @NonNull
  public final TextView city;

  @NonNull
  public final TextView cityLabel;

  @NonNull
  public final TextView cleanSum;

  @NonNull
  public final EditText comments;

  @NonNull
  public final LinearLayout commentsLayout;

  @NonNull
  public final TextView commentsTitle;

  @NonNull
  public final LinearLayout creditLayout;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final TextView customerTitle;

  @NonNull
  public final CardView customerlayout;

  @NonNull
  public final TextView date;

  @NonNull
  public final CircularImageView dateCalendar;

  @NonNull
  public final CardView datelayout;

  @NonNull
  public final LinearLayout deliveryOptionsLayout;

  @NonNull
  public final TextView deliveryTitle;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final TextView emailTitle;

  /**
   * ExpandableFabLayout, ExpandableFab and FabOption (see addMore and barcodeScan) come from the
   * efab widget library, not the platform. A view with one of these IDs but a different class
   * makes bind fail with a ClassCastException.
   */
  @NonNull
  public final ExpandableFabLayout fabLayout;

  @NonNull
  public final ExpandableFab fabMoreProducts;

  @NonNull
  public final CoordinatorLayout fabRoot;

  /**
   * Uses the framework android.widget.Switch, not a Material or AppCompat switch. The view with
   * this ID must be an instance of that class, or of a subclass of it.
   */
  @NonNull
  public final Switch fromAddress;

  @NonNull
  public final Switch fromStorage;

  @NonNull
  public final ImageView heartbtn;

  @NonNull
  public final EditText inputEdt;

  @NonNull
  public final TextInputLayout inputLayout;

  /**
   * Typed as plain View, so any view class with this ID is accepted. Callers get only the methods
   * of View unless they cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line1;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final Button orderButton;

  /**
   * A second ConstraintLayout, separate from rootView. bind looks it up as a descendant of the
   * root, so it is never the root itself.
   */
  @NonNull
  public final ConstraintLayout orderLayout;

  /**
   * orderProducts and recyclerViewOrderStats are both RecyclerViews. The binding only finds them;
   * whoever uses the binding must attach an adapter and a layout manager before either one shows
   * items.
   */
  @NonNull
  public final RecyclerView orderProducts;

  @NonNull
  public final CardView paymentLayout;

  @NonNull
  public final RadioGroup paymentMeansRadiobuttonGroup;

  @NonNull
  public final TextView paymentMeansTitle;

  @NonNull
  public final TextView paymentMethodTitle;

  @NonNull
  public final RadioGroup paymentRadioGroup;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView place;

  @NonNull
  public final TextView placeLabel;

  @NonNull
  public final LinearLayout pricelayout;

  @NonNull
  public final TextView productsTitle;

  @NonNull
  public final RecyclerView recyclerViewOrderStats;

  @NonNull
  public final TextView sendTitle;

  @NonNull
  public final CardView shippingLayout;

  @NonNull
  public final TextView shippingMethodTitle;

  @NonNull
  public final RadioGroup shippingRadioGroup;

  @NonNull
  public final TextView shippingTitle;

  @NonNull
  public final CardView statsLayout;

  @NonNull
  public final TextView statsTitle;

  @NonNull
  public final TextView sumV;

  @NonNull
  public final LinearLayout suppliersLayout;

  /**
   * The Spinner is found here with no adapter set. Its entries depend on whatever the caller
   * supplies after binding.
   */
  @NonNull
  public final Spinner suppliersSpinner;

  @NonNull
  public final TextView suppliersTitle;

  @NonNull
  public final TextView telephoneLabel;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tk;

  @NonNull
  public final TextView tkLabel;

  /**
   * Typed as androidx.appcompat.widget.Toolbar, not android.widget.Toolbar. A framework Toolbar
   * with this ID would pass the null check in bind and then throw a ClassCastException on
   * assignment.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout totalWithoutSumLayout;

  @NonNull
  public final ImageButton truckImageButton;

  @NonNull
  public final TextView vat;

  @NonNull
  public final LinearLayout vatLayout;

  @NonNull
  public final ImageButton warehouseImageButton;

  /**
   * ImageFilterView comes from the ConstraintLayout utils package. Only its type is fixed here;
   * what it displays comes from the layout or from callers.
   */
  @NonNull
  public final ImageFilterView xButton;

  /**
   * Private, so instances are created only by bind after every lookup has returned non-null. Most
   * parameters share types, especially TextView and LinearLayout. Because arguments are matched by
   * position, swapping two of them in bind's call would still compile and silently wire the wrong
   * views to these fields.
   */
  private ActivityOrderDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull FabOption addMore,
      @NonNull TextView addressLabel, @NonNull CardView addressLayout, @NonNull TextView addressName,
      @NonNull CircularImageView addressSpinner, @NonNull AppBarLayout appBarLayout,
      @NonNull FabOption barcodeScan, @NonNull Button calculateButton, @NonNull TextView city,
      @NonNull TextView cityLabel, @NonNull TextView cleanSum, @NonNull EditText comments,
      @NonNull LinearLayout commentsLayout, @NonNull TextView commentsTitle,
      @NonNull LinearLayout creditLayout, @NonNull TextView customerName,
      @NonNull TextView customerTitle, @NonNull CardView customerlayout, @NonNull TextView date,
      @NonNull CircularImageView dateCalendar, @NonNull CardView datelayout,
      @NonNull LinearLayout deliveryOptionsLayout, @NonNull TextView deliveryTitle,
      @NonNull LinearLayout emailLayout, @NonNull TextView emailTitle,
      @NonNull ExpandableFabLayout fabLayout, @NonNull ExpandableFab fabMoreProducts,
      @NonNull CoordinatorLayout fabRoot, @NonNull Switch fromAddress, @NonNull Switch fromStorage,
      @NonNull ImageView heartbtn, @NonNull EditText inputEdt, @NonNull TextInputLayout inputLayout,
      @NonNull View line, @NonNull View line1, @NonNull LinearLayout linear,
      @NonNull LinearLayout linearLayout, @NonNull NestedScrollView nestedScrollView,
      @NonNull Button orderButton, @NonNull ConstraintLayout orderLayout,
      @NonNull RecyclerView orderProducts, @NonNull CardView paymentLayout,
      @NonNull RadioGroup paymentMeansRadiobuttonGroup, @NonNull TextView paymentMeansTitle,
      @NonNull TextView paymentMethodTitle, @NonNull RadioGroup paymentRadioGroup,
      @NonNull TextView phone, @NonNull TextView place, @NonNull TextView placeLabel,
      @NonNull LinearLayout pricelayout, @NonNull TextView productsTitle,
      @NonNull RecyclerView recyclerViewOrderStats, @NonNull TextView sendTitle,
      @NonNull CardView shippingLayout, @NonNull TextView shippingMethodTitle,
      @NonNull RadioGroup shippingRadioGroup, @NonNull TextView shippingTitle,
      @NonNull CardView statsLayout, @NonNull TextView statsTitle, @NonNull TextView sumV,
      @NonNull LinearLayout suppliersLayout, @NonNull Spinner suppliersSpinner,
      @NonNull TextView suppliersTitle, @NonNull TextView telephoneLabel,
      @NonNull TextView textView3, @NonNull TextView tk, @NonNull TextView tkLabel,
      @NonNull Toolbar toolbar, @NonNull LinearLayout totalWithoutSumLayout,
      @NonNull ImageButton truckImageButton, @NonNull TextView vat,
      @NonNull LinearLayout vatLayout, @NonNull ImageButton warehouseImageButton,
      @NonNull ImageFilterView xButton) {
    // Each final field is assigned exactly once, from the matching parameter. Nothing is copied or
    // checked here, because bind has already rejected nulls.
    this.rootView = rootView;
    this.addMore = addMore;
    this.addressLabel = addressLabel;
    this.addressLayout = addressLayout;
    this.addressName = addressName;
    this.addressSpinner = addressSpinner;
    this.appBarLayout = appBarLayout;
    this.barcodeScan = barcodeScan;
    this.calculateButton = calculateButton;
    this.city = city;
    this.cityLabel = cityLabel;
    this.cleanSum = cleanSum;
    this.comments = comments;
    this.commentsLayout = commentsLayout;
    this.commentsTitle = commentsTitle;
    this.creditLayout = creditLayout;
    this.customerName = customerName;
    this.customerTitle = customerTitle;
    this.customerlayout = customerlayout;
    this.date = date;
    this.dateCalendar = dateCalendar;
    this.datelayout = datelayout;
    this.deliveryOptionsLayout = deliveryOptionsLayout;
    this.deliveryTitle = deliveryTitle;
    this.emailLayout = emailLayout;
    this.emailTitle = emailTitle;
    this.fabLayout = fabLayout;
    this.fabMoreProducts = fabMoreProducts;
    this.fabRoot = fabRoot;
    this.fromAddress = fromAddress;
    this.fromStorage = fromStorage;
    this.heartbtn = heartbtn;
    this.inputEdt = inputEdt;
    this.inputLayout = inputLayout;
    this.line = line;
    this.line1 = line1;
    this.linear = linear;
    this.linearLayout = linearLayout;
    this.nestedScrollView = nestedScrollView;
    this.orderButton = orderButton;
    this.orderLayout = orderLayout;
    this.orderProducts = orderProducts;
    this.paymentLayout = paymentLayout;
    this.paymentMeansRadiobuttonGroup = paymentMeansRadiobuttonGroup;
    this.paymentMeansTitle = paymentMeansTitle;
    this.paymentMethodTitle = paymentMethodTitle;
    this.paymentRadioGroup = paymentRadioGroup;
    this.phone = phone;
    this.place = place;
    this.placeLabel = placeLabel;
    this.pricelayout = pricelayout;
    this.productsTitle = productsTitle;
    this.recyclerViewOrderStats = recyclerViewOrderStats;
    this.sendTitle = sendTitle;
    this.shippingLayout = shippingLayout;
    this.shippingMethodTitle = shippingMethodTitle;
    this.shippingRadioGroup = shippingRadioGroup;
    this.shippingTitle = shippingTitle;
    this.statsLayout = statsLayout;
    this.statsTitle = statsTitle;
    this.sumV = sumV;
    this.suppliersLayout = suppliersLayout;
    this.suppliersSpinner = suppliersSpinner;
    this.suppliersTitle = suppliersTitle;
    this.telephoneLabel = telephoneLabel;
    this.textView3 = textView3;
    this.tk = tk;
    this.tkLabel = tkLabel;
    this.toolbar = toolbar;
    this.totalWithoutSumLayout = totalWithoutSumLayout;
    this.truckImageButton = truckImageButton;
    this.vat = vat;
    this.vatLayout = vatLayout;
    this.warehouseImageButton = warehouseImageButton;
    this.xButton = xButton;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower return type ConstraintLayout. Callers
   * therefore get the concrete layout class without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance on every call. It is the view that was passed to bind.
    return rootView;
  }

  /**
   * Convenience overload that inflates with no parent and does not attach. With a null parent,
   * LayoutInflater ignores the layout_ attributes on the root element, so the root gets default
   * layout params until it is added somewhere.
   */
  @NonNull
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument overload, so both paths share the same inflate-then-bind
    // steps.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it.
   * When it is false, parent is used only to build layout params for the root.
   */
  @NonNull
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attaching is requested. With true,
    // LayoutInflater.inflate returns the parent rather than the inflated view, and bind needs the
    // layout's own root. For example, inflating into a FrameLayout with true would return that
    // FrameLayout. The cast to ConstraintLayout in bind would then fail.
    View root = inflater.inflate(R.layout.activity_order_details, parent, false);
    // Attaching happens after inflation so that root still refers to the inflated
    // ConstraintLayout. Because inflation received the parent, root already carries layout params
    // generated by that parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind performs all view lookups. A layout missing any required ID fails here, not later, when
    // a field is first used.
    return bind(root);
  }

  /**
   * Accepts a root view that was inflated elsewhere. It must be a ConstraintLayout, and every ID
   * listed below must exist among its descendants, or the call throws. Lookups run in the same
   * sequence as the field declarations, so when several views are missing, the exception names the
   * earliest one in that sequence.
   */
  @NonNull
  public static ActivityOrderDetailsBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing breaks out and its ID is reported.
    int id;
    // A labeled block lets any failed check jump past the final return to the exception code
    // below. id is declared outside the block so that the last ID tried is still readable after
    // the jump. The label missingId and the String variable missingId lie in different Java
    // namespaces, so the shared name does not conflict.
    missingId: {
      // id is overwritten before each lookup. At any break it therefore holds exactly the ID that
      // returned null.
      id = R.id.add_more;
      // findChildViewById is generic, and its result is cast to the declared variable type on
      // assignment. A view that exists but has another class raises a ClassCastException here
      // rather than returning null. The search covers only the root's descendants, not rootView
      // itself. With duplicate IDs, the first match found in child order is returned.
      FabOption addMore = ViewBindings.findChildViewById(rootView, id);
      // null means no descendant carries this ID. Breaking out skips every remaining lookup, so
      // later views are not searched.
      if (addMore == null) {
        break missingId;
      }

      id = R.id.address_label;
      TextView addressLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressLabel == null) {
        break missingId;
      }

      id = R.id.addressLayout;
      CardView addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.address_name;
      TextView addressName = ViewBindings.findChildViewById(rootView, id);
      if (addressName == null) {
        break missingId;
      }

      id = R.id.address_spinner;
      CircularImageView addressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (addressSpinner == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.barcode_scan;
      FabOption barcodeScan = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScan == null) {
        break missingId;
      }

      id = R.id.calculate_button;
      Button calculateButton = ViewBindings.findChildViewById(rootView, id);
      if (calculateButton == null) {
        break missingId;
      }

      id = R.id.city;
      TextView city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.city_label;
      TextView cityLabel = ViewBindings.findChildViewById(rootView, id);
      if (cityLabel == null) {
        break missingId;
      }

      id = R.id.cleanSum;
      TextView cleanSum = ViewBindings.findChildViewById(rootView, id);
      if (cleanSum == null) {
        break missingId;
      }

      id = R.id.comments;
      EditText comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      // commentsLayout and comments_title mix camelCase and snake_case IDs. Each R.id constant
      // must match the spelling used in the layout exactly, since the field names do not show
      // which form the ID uses.
      id = R.id.commentsLayout;
      LinearLayout commentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentsLayout == null) {
        break missingId;
      }

      id = R.id.comments_title;
      TextView commentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentsTitle == null) {
        break missingId;
      }

      id = R.id.creditLayout;
      LinearLayout creditLayout = ViewBindings.findChildViewById(rootView, id);
      if (creditLayout == null) {
        break missingId;
      }

      id = R.id.customerName;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.customer_title;
      TextView customerTitle = ViewBindings.findChildViewById(rootView, id);
      if (customerTitle == null) {
        break missingId;
      }

      id = R.id.customerlayout;
      CardView customerlayout = ViewBindings.findChildViewById(rootView, id);
      if (customerlayout == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_calendar;
      CircularImageView dateCalendar = ViewBindings.findChildViewById(rootView, id);
      if (dateCalendar == null) {
        break missingId;
      }

      id = R.id.datelayout;
      CardView datelayout = ViewBindings.findChildViewById(rootView, id);
      if (datelayout == null) {
        break missingId;
      }

      id = R.id.deliveryOptionsLayout;
      LinearLayout deliveryOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (deliveryOptionsLayout == null) {
        break missingId;
      }

      id = R.id.delivery_title;
      TextView deliveryTitle = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTitle == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.email_title;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      // fabLayout, fabMoreProducts and fabRoot are each found by searching the whole tree from the
      // root, not from one another. Their nesting in the layout does not affect how they are
      // looked up.
      id = R.id.fab_layout;
      ExpandableFabLayout fabLayout = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout == null) {
        break missingId;
      }

      id = R.id.fab_more_products;
      ExpandableFab fabMoreProducts = ViewBindings.findChildViewById(rootView, id);
      if (fabMoreProducts == null) {
        break missingId;
      }

      id = R.id.fab_root;
      CoordinatorLayout fabRoot = ViewBindings.findChildViewById(rootView, id);
      if (fabRoot == null) {
        break missingId;
      }

      id = R.id.from_address;
      Switch fromAddress = ViewBindings.findChildViewById(rootView, id);
      if (fromAddress == null) {
        break missingId;
      }

      id = R.id.from_storage;
      Switch fromStorage = ViewBindings.findChildViewById(rootView, id);
      if (fromStorage == null) {
        break missingId;
      }

      id = R.id.heartbtn;
      ImageView heartbtn = ViewBindings.findChildViewById(rootView, id);
      if (heartbtn == null) {
        break missingId;
      }

      id = R.id.input_edt;
      EditText inputEdt = ViewBindings.findChildViewById(rootView, id);
      if (inputEdt == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // The ID line is accepted whatever its view class, because the target type is View. This
      // check fails only if the ID is entirely absent.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.order_button;
      Button orderButton = ViewBindings.findChildViewById(rootView, id);
      if (orderButton == null) {
        break missingId;
      }

      // This lookup searches the descendants of rootView, so orderLayout must be a child layout,
      // not the root. An ID placed only on the root element would not be found and would cause the
      // exception below.
      id = R.id.order_layout;
      ConstraintLayout orderLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderLayout == null) {
        break missingId;
      }

      id = R.id.order_products;
      RecyclerView orderProducts = ViewBindings.findChildViewById(rootView, id);
      if (orderProducts == null) {
        break missingId;
      }

      id = R.id.paymentLayout;
      CardView paymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentLayout == null) {
        break missingId;
      }

      // Two RadioGroups, this one and paymentRadioGroup, are looked up separately. A layout that
      // merged them into one view would fail on whichever ID was no longer present.
      id = R.id.payment_means_radiobutton_group;
      RadioGroup paymentMeansRadiobuttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (paymentMeansRadiobuttonGroup == null) {
        break missingId;
      }

      id = R.id.payment_means_title;
      TextView paymentMeansTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentMeansTitle == null) {
        break missingId;
      }

      id = R.id.payment_method_title;
      TextView paymentMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTitle == null) {
        break missingId;
      }

      id = R.id.paymentRadioGroup;
      RadioGroup paymentRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (paymentRadioGroup == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.place;
      TextView place = ViewBindings.findChildViewById(rootView, id);
      if (place == null) {
        break missingId;
      }

      id = R.id.place_label;
      TextView placeLabel = ViewBindings.findChildViewById(rootView, id);
      if (placeLabel == null) {
        break missingId;
      }

      id = R.id.pricelayout;
      LinearLayout pricelayout = ViewBindings.findChildViewById(rootView, id);
      if (pricelayout == null) {
        break missingId;
      }

      id = R.id.products_title;
      TextView productsTitle = ViewBindings.findChildViewById(rootView, id);
      if (productsTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView_orderStats;
      RecyclerView recyclerViewOrderStats = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewOrderStats == null) {
        break missingId;
      }

      id = R.id.send_title;
      TextView sendTitle = ViewBindings.findChildViewById(rootView, id);
      if (sendTitle == null) {
        break missingId;
      }

      id = R.id.shippingLayout;
      CardView shippingLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingLayout == null) {
        break missingId;
      }

      id = R.id.shipping_method_title;
      TextView shippingMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodTitle == null) {
        break missingId;
      }

      id = R.id.shippingRadioGroup;
      RadioGroup shippingRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (shippingRadioGroup == null) {
        break missingId;
      }

      id = R.id.shipping_title;
      TextView shippingTitle = ViewBindings.findChildViewById(rootView, id);
      if (shippingTitle == null) {
        break missingId;
      }

      id = R.id.statsLayout;
      CardView statsLayout = ViewBindings.findChildViewById(rootView, id);
      if (statsLayout == null) {
        break missingId;
      }

      id = R.id.stats_title;
      TextView statsTitle = ViewBindings.findChildViewById(rootView, id);
      if (statsTitle == null) {
        break missingId;
      }

      id = R.id.sumV;
      TextView sumV = ViewBindings.findChildViewById(rootView, id);
      if (sumV == null) {
        break missingId;
      }

      id = R.id.suppliersLayout;
      LinearLayout suppliersLayout = ViewBindings.findChildViewById(rootView, id);
      if (suppliersLayout == null) {
        break missingId;
      }

      id = R.id.suppliersSpinner;
      Spinner suppliersSpinner = ViewBindings.findChildViewById(rootView, id);
      if (suppliersSpinner == null) {
        break missingId;
      }

      id = R.id.suppliersTitle;
      TextView suppliersTitle = ViewBindings.findChildViewById(rootView, id);
      if (suppliersTitle == null) {
        break missingId;
      }

      id = R.id.telephone_label;
      TextView telephoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (telephoneLabel == null) {
        break missingId;
      }

      // The ID textView3 is required like any other. Renaming it in the layout without updating
      // R.id.textView3 here breaks binding at runtime with the exception below.
      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tk;
      TextView tk = ViewBindings.findChildViewById(rootView, id);
      if (tk == null) {
        break missingId;
      }

      id = R.id.tk_label;
      TextView tkLabel = ViewBindings.findChildViewById(rootView, id);
      if (tkLabel == null) {
        break missingId;
      }

      // R.id.toolbar must refer to a view that is an androidx Toolbar. The null check only proves
      // the ID exists; the type is enforced by the cast on assignment.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.total_without_sum_layout;
      LinearLayout totalWithoutSumLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalWithoutSumLayout == null) {
        break missingId;
      }

      id = R.id.truckImageButton;
      ImageButton truckImageButton = ViewBindings.findChildViewById(rootView, id);
      if (truckImageButton == null) {
        break missingId;
      }

      id = R.id.vat;
      TextView vat = ViewBindings.findChildViewById(rootView, id);
      if (vat == null) {
        break missingId;
      }

      id = R.id.vat_layout;
      LinearLayout vatLayout = ViewBindings.findChildViewById(rootView, id);
      if (vatLayout == null) {
        break missingId;
      }

      id = R.id.warehouseImageButton;
      ImageButton warehouseImageButton = ViewBindings.findChildViewById(rootView, id);
      if (warehouseImageButton == null) {
        break missingId;
      }

      // Last required lookup. Getting past this check means every ID above was found with a
      // non-null view.
      id = R.id.x_button;
      ImageFilterView xButton = ViewBindings.findChildViewById(rootView, id);
      if (xButton == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all lookups succeed. If a view is missing and
      // the root is also of the wrong type, the missing-view exception is the one reported. A root
      // of another class with all IDs present fails here with a ClassCastException.
      return new ActivityOrderDetailsBinding((ConstraintLayout) rootView, addMore, addressLabel,
          addressLayout, addressName, addressSpinner, appBarLayout, barcodeScan, calculateButton,
          city, cityLabel, cleanSum, comments, commentsLayout, commentsTitle, creditLayout,
          customerName, customerTitle, customerlayout, date, dateCalendar, datelayout,
          deliveryOptionsLayout, deliveryTitle, emailLayout, emailTitle, fabLayout, fabMoreProducts,
          fabRoot, fromAddress, fromStorage, heartbtn, inputEdt, inputLayout, line, line1, linear,
          linearLayout, nestedScrollView, orderButton, orderLayout, orderProducts, paymentLayout,
          paymentMeansRadiobuttonGroup, paymentMeansTitle, paymentMethodTitle, paymentRadioGroup,
          phone, place, placeLabel, pricelayout, productsTitle, recyclerViewOrderStats, sendTitle,
          shippingLayout, shippingMethodTitle, shippingRadioGroup, shippingTitle, statsLayout,
          statsTitle, sumV, suppliersLayout, suppliersSpinner, suppliersTitle, telephoneLabel,
          textView3, tk, tkLabel, toolbar, totalWithoutSumLayout, truckImageButton, vat, vatLayout,
          warehouseImageButton, xButton);
    }
    // Reached only through a break, with id holding the first ID that returned null.
    // getResourceName returns a name of the form package:type/entry, for example <package>:id/city
    // when the city lookup fails. It throws Resources.NotFoundException if the ID cannot be
    // resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failure as a NullPointerException whose message ends with the resolved resource
    // name, such as "Missing required view with ID: <package>:id/city". No partial binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
