/*
 * Binds a list-item layout with a LinearLayout root to its amount, date, arrow and expense
 * category views. inflate builds the item and passes the root to bind. bind checks five child IDs
 * in order and throws on the first one missing. The root is exposed both through getRoot and as
 * the layout_3 field.
 */
package gr.brivetia.sidemenufeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.brivetia.sidemenufeature.R;

public final class ListLayoutExpensesListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView expenseCategoryImage;

  @NonNull
  public final TextView expenseCategoryTitle;

  /**
   * The same object as rootView, since bind fills it from the root itself rather than from a child
   * lookup.
   */
  @NonNull
  public final LinearLayout layout_3;

  private ListLayoutExpensesListBinding(@NonNull LinearLayout rootView, @NonNull TextView amount,
      @NonNull ImageView arrow, @NonNull TextView date, @NonNull ImageView expenseCategoryImage,
      @NonNull TextView expenseCategoryTitle, @NonNull LinearLayout layout_3) {
    this.rootView = rootView;
    this.amount = amount;
    this.arrow = arrow;
    this.date = date;
    this.expenseCategoryImage = expenseCategoryImage;
    this.expenseCategoryTitle = expenseCategoryTitle;
    this.layout_3 = layout_3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLayoutExpensesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLayoutExpensesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root, which bind needs. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.list_layout_expenses_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLayoutExpensesListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that is absent.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.expenseCategoryImage;
      ImageView expenseCategoryImage = ViewBindings.findChildViewById(rootView, id);
      if (expenseCategoryImage == null) {
        break missingId;
      }

      id = R.id.expenseCategoryTitle;
      TextView expenseCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (expenseCategoryTitle == null) {
        break missingId;
      }

      // No lookup is done for layout_3. It is the root cast to LinearLayout, so it cannot trigger
      // the missing-ID path, but a root of another type throws ClassCastException.
      LinearLayout layout_3 = (LinearLayout) rootView;

      // The same cast root is passed twice, as rootView and as layout_3.
      return new ListLayoutExpensesListBinding((LinearLayout) rootView, amount, arrow, date,
          expenseCategoryImage, expenseCategoryTitle, layout_3);
    }
    // Example: if expenseCategoryImage is missing, amount, arrow and date pass, the fourth lookup
    // returns null, and the message ends with package:id/expenseCategoryImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
