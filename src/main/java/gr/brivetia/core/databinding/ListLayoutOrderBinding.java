/*
 * Holds direct references to the views of one order list row. The row's root is a
 * ShimmerFrameLayout, and it also contains two nested shimmer layouts, a price spinner and several
 * loading containers. inflate turns the list_layout_order layout into views and passes the root to
 * bind, which resolves each required child by id in a fixed order and hands them all to the
 * private constructor. One field, shimmerViewContainer, is not looked up; it is the root itself,
 * so it and getRoot() return the same object. A missing child stops binding with an exception, so
 * a returned instance never holds a null field.
 */
package gr.brivetia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

import gr.brivetia.core.R;

/**
 * Does not change after construction: it has 35 public final view fields plus the private root,
 * and each is assigned once in the constructor.
 */
public final class ListLayoutOrderBinding implements ViewBinding {
  /**
   * The same object as shimmerViewContainer; it is kept private and exposed through getRoot.
   */
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final TextView addportion;

  @NonNull
  public final TextView avType;

  @NonNull
  public final TextView availability;

  @NonNull
  public final ConstraintLayout availabilityLayout;

  /**
   * Found by its own id inside the root, so it is a different view from both the root and
   * priceShimmerLayout.
   */
  @NonNull
  public final ShimmerFrameLayout balanceShimmerLayout;

  @NonNull
  public final LinearLayout centerLinear;

  @NonNull
  public final TextView discount;

  @NonNull
  public final ImageView discountImage;

  @NonNull
  public final TextView finalPrice;

  @NonNull
  public final TextView finalpriceTitle;

  @NonNull
  public final ImageView fullImg;

  @NonNull
  public final LinearLayout fullLayout;

  @NonNull
  public final TextView fullTxt;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final RelativeLayout loadingPanel;

  @NonNull
  public final TextView lowstock;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView newProduct;

  @NonNull
  public final TextView pallet;

  @NonNull
  public final TextView portion;

  @NonNull
  public final LinearLayout portionLayout;

  @NonNull
  public final TextView price;

  @NonNull
  public final ShimmerFrameLayout priceShimmerLayout;

  @NonNull
  public final Spinner priceSpinner;

  @NonNull
  public final TextView priceTitle;

  @NonNull
  public final TextView reduceportion;

  @NonNull
  public final TextView region;

  @NonNull
  public final LinearLayout searchProductLayout;

  /**
   * Not a child lookup but the root cast in bind, so it is non-null whenever binding succeeds even
   * though no id is resolved for it.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final LinearLayout spinnerLayout;

  /**
   * An ImageView, while stockStatus1 below is a TextView; they come from separate ids and are
   * separate views.
   */
  @NonNull
  public final ImageView stockStatus;

  @NonNull
  public final TextView stockStatus1;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView typeOfPricing;

  /**
   * The parameter order must match the argument order at the call in bind. Many neighbouring
   * parameters share a type, mostly TextView, so a swap would still compile while wiring the wrong
   * views into the fields.
   */
  private ListLayoutOrderBinding(@NonNull ShimmerFrameLayout rootView, @NonNull TextView addportion,
      @NonNull TextView avType, @NonNull TextView availability,
      @NonNull ConstraintLayout availabilityLayout, @NonNull ShimmerFrameLayout balanceShimmerLayout,
      @NonNull LinearLayout centerLinear, @NonNull TextView discount,
      @NonNull ImageView discountImage, @NonNull TextView finalPrice,
      @NonNull TextView finalpriceTitle, @NonNull ImageView fullImg,
      @NonNull LinearLayout fullLayout, @NonNull TextView fullTxt, @NonNull ImageView img,
      @NonNull LinearLayout loadingLayout, @NonNull RelativeLayout loadingPanel,
      @NonNull TextView lowstock, @NonNull TextView name, @NonNull ImageView newProduct,
      @NonNull TextView pallet, @NonNull TextView portion, @NonNull LinearLayout portionLayout,
      @NonNull TextView price, @NonNull ShimmerFrameLayout priceShimmerLayout,
      @NonNull Spinner priceSpinner, @NonNull TextView priceTitle, @NonNull TextView reduceportion,
      @NonNull TextView region, @NonNull LinearLayout searchProductLayout,
      @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull LinearLayout spinnerLayout,
      @NonNull ImageView stockStatus, @NonNull TextView stockStatus1, @NonNull TextView type,
      @NonNull TextView typeOfPricing) {
    this.rootView = rootView;
    this.addportion = addportion;
    this.avType = avType;
    this.availability = availability;
    this.availabilityLayout = availabilityLayout;
    this.balanceShimmerLayout = balanceShimmerLayout;
    this.centerLinear = centerLinear;
    this.discount = discount;
    this.discountImage = discountImage;
    this.finalPrice = finalPrice;
    this.finalpriceTitle = finalpriceTitle;
    this.fullImg = fullImg;
    this.fullLayout = fullLayout;
    this.fullTxt = fullTxt;
    this.img = img;
    this.loadingLayout = loadingLayout;
    this.loadingPanel = loadingPanel;
    this.lowstock = lowstock;
    this.name = name;
    this.newProduct = newProduct;
    this.pallet = pallet;
    this.portion = portion;
    this.portionLayout = portionLayout;
    this.price = price;
    this.priceShimmerLayout = priceShimmerLayout;
    this.priceSpinner = priceSpinner;
    this.priceTitle = priceTitle;
    this.reduceportion = reduceportion;
    this.region = region;
    this.searchProductLayout = searchProductLayout;
    this.shimmerViewContainer = shimmerViewContainer;
    this.spinnerLayout = spinnerLayout;
    this.stockStatus = stockStatus;
    this.stockStatus1 = stockStatus1;
    this.type = type;
    this.typeOfPricing = typeOfPricing;
  }

  /**
   * Returns the same instance held in shimmerViewContainer.
   */
  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLayoutOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the row is neither attached nor given layout params from a container;
    // the caller must add it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLayoutOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is held false so the parent only supplies layout params; the add itself, if it
    // was requested, is done below.
    View root = inflater.inflate(R.layout.list_layout_order, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for an absent child and ClassCastException when the root is not a
   * ShimmerFrameLayout; neither changes the view tree.
   */
  @NonNull
  public static ListLayoutOrderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before searching so that, after a break, id still names the view
    // that was not found. For example, with every view up to searchProductLayout present and
    // spinner_layout absent, id ends as R.id.spinner_layout. Any later absent views go unreported.
    missingId: {
      id = R.id.addportion;
      TextView addportion = ViewBindings.findChildViewById(rootView, id);
      if (addportion == null) {
        break missingId;
      }

      id = R.id.avType;
      TextView avType = ViewBindings.findChildViewById(rootView, id);
      if (avType == null) {
        break missingId;
      }

      id = R.id.availability;
      TextView availability = ViewBindings.findChildViewById(rootView, id);
      if (availability == null) {
        break missingId;
      }

      id = R.id.availabilityLayout;
      ConstraintLayout availabilityLayout = ViewBindings.findChildViewById(rootView, id);
      if (availabilityLayout == null) {
        break missingId;
      }

      id = R.id.balance_shimmer_layout;
      ShimmerFrameLayout balanceShimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (balanceShimmerLayout == null) {
        break missingId;
      }

      id = R.id.center_linear;
      LinearLayout centerLinear = ViewBindings.findChildViewById(rootView, id);
      if (centerLinear == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.discount_image;
      ImageView discountImage = ViewBindings.findChildViewById(rootView, id);
      if (discountImage == null) {
        break missingId;
      }

      id = R.id.finalPrice;
      TextView finalPrice = ViewBindings.findChildViewById(rootView, id);
      if (finalPrice == null) {
        break missingId;
      }

      id = R.id.finalpriceTitle;
      TextView finalpriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (finalpriceTitle == null) {
        break missingId;
      }

      id = R.id.full_img;
      ImageView fullImg = ViewBindings.findChildViewById(rootView, id);
      if (fullImg == null) {
        break missingId;
      }

      id = R.id.full_layout;
      LinearLayout fullLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullLayout == null) {
        break missingId;
      }

      id = R.id.full_txt;
      TextView fullTxt = ViewBindings.findChildViewById(rootView, id);
      if (fullTxt == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loadingPanel;
      RelativeLayout loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }

      id = R.id.lowstock;
      TextView lowstock = ViewBindings.findChildViewById(rootView, id);
      if (lowstock == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.new_product;
      ImageView newProduct = ViewBindings.findChildViewById(rootView, id);
      if (newProduct == null) {
        break missingId;
      }

      id = R.id.pallet;
      TextView pallet = ViewBindings.findChildViewById(rootView, id);
      if (pallet == null) {
        break missingId;
      }

      id = R.id.portion;
      TextView portion = ViewBindings.findChildViewById(rootView, id);
      if (portion == null) {
        break missingId;
      }

      id = R.id.portion_layout;
      LinearLayout portionLayout = ViewBindings.findChildViewById(rootView, id);
      if (portionLayout == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_shimmer_layout;
      ShimmerFrameLayout priceShimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceShimmerLayout == null) {
        break missingId;
      }

      id = R.id.price_spinner;
      Spinner priceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (priceSpinner == null) {
        break missingId;
      }

      id = R.id.priceTitle;
      TextView priceTitle = ViewBindings.findChildViewById(rootView, id);
      if (priceTitle == null) {
        break missingId;
      }

      id = R.id.reduceportion;
      TextView reduceportion = ViewBindings.findChildViewById(rootView, id);
      if (reduceportion == null) {
        break missingId;
      }

      id = R.id.region;
      TextView region = ViewBindings.findChildViewById(rootView, id);
      if (region == null) {
        break missingId;
      }

      id = R.id.searchProductLayout;
      LinearLayout searchProductLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchProductLayout == null) {
        break missingId;
      }

      // The root is not resolved by id but cast directly. If the root is not a ShimmerFrameLayout,
      // a ClassCastException is thrown here before the remaining lookups run.
      ShimmerFrameLayout shimmerViewContainer = (ShimmerFrameLayout) rootView;

      id = R.id.spinner_layout;
      LinearLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }

      id = R.id.stock_status;
      ImageView stockStatus = ViewBindings.findChildViewById(rootView, id);
      if (stockStatus == null) {
        break missingId;
      }

      id = R.id.stock_status1;
      TextView stockStatus1 = ViewBindings.findChildViewById(rootView, id);
      if (stockStatus1 == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.typeOfPricing;
      TextView typeOfPricing = ViewBindings.findChildViewById(rootView, id);
      if (typeOfPricing == null) {
        break missingId;
      }

      // This cast repeats the one above and so cannot fail here. The root is passed twice, once as
      // rootView and once as shimmerViewContainer.
      return new ListLayoutOrderBinding((ShimmerFrameLayout) rootView, addportion, avType,
          availability, availabilityLayout, balanceShimmerLayout, centerLinear, discount,
          discountImage, finalPrice, finalpriceTitle, fullImg, fullLayout, fullTxt, img,
          loadingLayout, loadingPanel, lowstock, name, newProduct, pallet, portion, portionLayout,
          price, priceShimmerLayout, priceSpinner, priceTitle, reduceportion, region,
          searchProductLayout, shimmerViewContainer, spinnerLayout, stockStatus, stockStatus1, type,
          typeOfPricing);
    }
    // Reached only by a break. getResourceName turns the integer id into a name of the form
    // package:id/entry, so an absent price spinner yields a message ending in id/price_spinner.
    // The exception therefore carries that readable name rather than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
