/*
 * Binds the order-details list row layout to typed references for its identified views. Callers
 * get an instance through inflate, which inflates the layout and hands the root to bind, or they
 * call bind directly on a view already inflated from that layout. bind looks up each required view
 * by id in a fixed order and stops at the first one not found, throwing with that id's resource
 * name. Otherwise it passes all views to the private constructor, which stores them in final
 * fields. The root LinearLayout also serves as the loadingLayout reference, so those two fields
 * point at the same view.
 */
package gr.brivetia.checkoutfeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.brivetia.checkoutfeature.R;

/**
 * Holds one final reference per view, all fixed at construction, so a binding stays tied to the
 * single view tree it was bound from.
 */
public final class ListLayoutOrderDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as loadingLayout, since bind passes the cast root
   * for both.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is non-null and assigned once in the constructor, because bind builds
   * an instance only after each lookup has returned a view.
   */
  @NonNull
  public final TextView addportion;

  @NonNull
  public final LinearLayout centerLinear;

  @NonNull
  public final TextView discount;

  @NonNull
  public final ImageView discountImage;

  @NonNull
  public final TextView finalPrice;

  @NonNull
  public final TextView finalPriceTitle;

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
  public final Spinner priceSpinner;

  @NonNull
  public final TextView priceTitle;

  @NonNull
  public final TextView reduceportion;

  @NonNull
  public final TextView region;

  @NonNull
  public final LinearLayout searchProductLayout;

  @NonNull
  public final RecyclerView sortiments;

  @NonNull
  public final LinearLayout spinnerLayout;

  @NonNull
  public final ImageView stockStatus;

  @NonNull
  public final TextView stockStatus1;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView typeOfPricing;

  /**
   * Private, so instances come only from bind, which has already ensured every argument was found;
   * the constructor itself performs no checks.
   */
  private ListLayoutOrderDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView addportion,
      @NonNull LinearLayout centerLinear, @NonNull TextView discount,
      @NonNull ImageView discountImage, @NonNull TextView finalPrice,
      @NonNull TextView finalPriceTitle, @NonNull ImageView fullImg,
      @NonNull LinearLayout fullLayout, @NonNull TextView fullTxt, @NonNull ImageView img,
      @NonNull LinearLayout loadingLayout, @NonNull TextView lowstock, @NonNull TextView name,
      @NonNull ImageView newProduct, @NonNull TextView pallet, @NonNull TextView portion,
      @NonNull LinearLayout portionLayout, @NonNull TextView price, @NonNull Spinner priceSpinner,
      @NonNull TextView priceTitle, @NonNull TextView reduceportion, @NonNull TextView region,
      @NonNull LinearLayout searchProductLayout, @NonNull RecyclerView sortiments,
      @NonNull LinearLayout spinnerLayout, @NonNull ImageView stockStatus,
      @NonNull TextView stockStatus1, @NonNull TextView type, @NonNull TextView typeOfPricing) {
    this.rootView = rootView;
    this.addportion = addportion;
    this.centerLinear = centerLinear;
    this.discount = discount;
    this.discountImage = discountImage;
    this.finalPrice = finalPrice;
    this.finalPriceTitle = finalPriceTitle;
    this.fullImg = fullImg;
    this.fullLayout = fullLayout;
    this.fullTxt = fullTxt;
    this.img = img;
    this.loadingLayout = loadingLayout;
    this.lowstock = lowstock;
    this.name = name;
    this.newProduct = newProduct;
    this.pallet = pallet;
    this.portion = portion;
    this.portionLayout = portionLayout;
    this.price = price;
    this.priceSpinner = priceSpinner;
    this.priceTitle = priceTitle;
    this.reduceportion = reduceportion;
    this.region = region;
    this.searchProductLayout = searchProductLayout;
    this.sortiments = sortiments;
    this.spinnerLayout = spinnerLayout;
    this.stockStatus = stockStatus;
    this.stockStatus1 = stockStatus1;
    this.type = type;
    this.typeOfPricing = typeOfPricing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the layout attributes on the XML root are not resolved against any
   * container; the caller attaches the returned root itself.
   */
  @NonNull
  public static ListLayoutOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLayoutOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, even when the caller asked to attach, so inflate
    // returns the new root rather than the parent and that root can be bound; a non-null parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.list_layout_order_details, parent, false);
    // Attaching needs a non-null parent; passing true with a null parent fails with
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Besides the missing-view case, this can throw ClassCastException if rootView is not a
   * LinearLayout, or if a found view's class differs from the type of its field.
   */
  @NonNull
  public static ListLayoutOrderDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return, and id still holds
    // the id that failed. Example: if the price view is absent, the lookups through portionLayout
    // succeed, id is set to R.id.price, the lookup returns null, and control reaches the
    // resource-name lookup below with id equal to R.id.price. Later views are not checked.
    missingId: {
      id = R.id.addportion;
      // findChildViewById searches below rootView for a view with this id. Its generic result is
      // cast to the declared type on assignment, so a view of another class with this id throws
      // ClassCastException rather than breaking out.
      TextView addportion = ViewBindings.findChildViewById(rootView, id);
      if (addportion == null) {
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

      id = R.id.finalPriceTitle;
      TextView finalPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (finalPriceTitle == null) {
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

      // No lookup here: the loading layout is the root view itself, cast to LinearLayout. It can
      // never be missing, and id is left unchanged.
      LinearLayout loadingLayout = (LinearLayout) rootView;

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

      id = R.id.sortiments;
      RecyclerView sortiments = ViewBindings.findChildViewById(rootView, id);
      if (sortiments == null) {
        break missingId;
      }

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

      // Reached only when all 28 lookups returned views; rootView is cast again for the root
      // field, giving it the same object as loadingLayout.
      return new ListLayoutOrderDetailsBinding((LinearLayout) rootView, addportion, centerLinear,
          discount, discountImage, finalPrice, finalPriceTitle, fullImg, fullLayout, fullTxt, img,
          loadingLayout, lowstock, name, newProduct, pallet, portion, portionLayout, price,
          priceSpinner, priceTitle, reduceportion, region, searchProductLayout, sortiments,
          spinnerLayout, stockStatus, stockStatus1, type, typeOfPricing);
    }
    // Converts the failed id to its full resource name, of the form package:id/entry, so the error
    // names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Uses NullPointerException because the required view resolved to null; the message carries
    // the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
