/*
 * Holds direct references to the views of one history list row, so callers can fill them without
 * searching by id again. inflate builds the row from the list_layout_history layout and passes the
 * new root to bind. bind looks up each required child by id and hands them all to the private
 * constructor. A caller that already has an inflated row can call bind directly. A missing child
 * stops construction with an exception, so every field of a returned instance refers to a view.
 */
package gr.brivetia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.brivetia.core.R;

/**
 * Instances do not change after construction: every field is final and set once in the
 * constructor, and the root stays private behind getRoot.
 */
public final class ListLayoutHistoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView customer;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView deliveryDate;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView orderCode;

  @NonNull
  public final TextView orderCodeErp;

  @NonNull
  public final ImageView orderIndicator;

  @NonNull
  public final TextView rmaTextview;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView total;

  /**
   * Typed as a plain View, so only base View methods are available on it without a cast.
   */
  @NonNull
  public final View view;

  private ListLayoutHistoryBinding(@NonNull CardView rootView, @NonNull TextView customer,
      @NonNull TextView date, @NonNull TextView deliveryDate, @NonNull LinearLayout linearLayout2,
      @NonNull TextView orderCode, @NonNull TextView orderCodeErp,
      @NonNull ImageView orderIndicator, @NonNull TextView rmaTextview, @NonNull TextView status,
      @NonNull TextView total, @NonNull View view) {
    this.rootView = rootView;
    this.customer = customer;
    this.date = date;
    this.deliveryDate = deliveryDate;
    this.linearLayout2 = linearLayout2;
    this.orderCode = orderCode;
    this.orderCodeErp = orderCodeErp;
    this.orderIndicator = orderIndicator;
    this.rmaTextview = rmaTextview;
    this.status = status;
    this.total = total;
    this.view = view;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLayoutHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the row gets no layout params from a container and stays detached; the
    // caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLayoutHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is held false here so the parent only supplies layout params; any add that
    // was asked for happens below.
    View root = inflater.inflate(R.layout.list_layout_history, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for an absent child and ClassCastException when the root is not a
   * CardView; neither changes the view tree.
   */
  @NonNull
  public static ListLayoutHistoryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in a fixed order and stop at the first null, so when several views are absent
    // only the earliest in this sequence is reported.
    missingId: {
      id = R.id.customer;
      TextView customer = ViewBindings.findChildViewById(rootView, id);
      if (customer == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.delivery_date;
      TextView deliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDate == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.order_code;
      TextView orderCode = ViewBindings.findChildViewById(rootView, id);
      if (orderCode == null) {
        break missingId;
      }

      id = R.id.order_code_erp;
      TextView orderCodeErp = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeErp == null) {
        break missingId;
      }

      id = R.id.order_indicator;
      ImageView orderIndicator = ViewBindings.findChildViewById(rootView, id);
      if (orderIndicator == null) {
        break missingId;
      }

      id = R.id.rma_textview;
      TextView rmaTextview = ViewBindings.findChildViewById(rootView, id);
      if (rmaTextview == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root is cast to CardView, so a layout with another root type fails here even when
      // every child was found.
      return new ListLayoutHistoryBinding((CardView) rootView, customer, date, deliveryDate,
          linearLayout2, orderCode, orderCodeErp, orderIndicator, rmaTextview, status, total, view);
    }
    // Reached only through a break. getResourceName turns the stored id into a readable name of
    // the form package:id/entry, so an absent date view yields a message ending in id/date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
