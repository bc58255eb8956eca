/*
 * Binds the adapter_contact_fields layout, an image and a text value inside a LinearLayout, to
 * typed fields. inflate creates the tree and passes it to bind, which looks up both children by
 * id. If either is missing, binding throws a NullPointerException naming the id; otherwise the
 * holder keeps the views for the adapter that uses the row.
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

public final class AdapterContactFieldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contactImage;

  @NonNull
  public final TextView contactValue;

  private AdapterContactFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contactImage, @NonNull TextView contactValue) {
    this.rootView = rootView;
    this.contactImage = contactImage;
    this.contactValue = contactValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterContactFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterContactFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the view is added by hand so the bound root is
    // the row itself and not the parent.
    View root = inflater.inflate(R.layout.adapter_contact_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterContactFieldsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the view being searched for, so a break reports that view. contact_image is
    // checked before contact_value.
    missingId: {
      id = R.id.contact_image;
      ImageView contactImage = ViewBindings.findChildViewById(rootView, id);
      if (contactImage == null) {
        break missingId;
      }

      id = R.id.contact_value;
      TextView contactValue = ViewBindings.findChildViewById(rootView, id);
      if (contactValue == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws.
      return new AdapterContactFieldsBinding((LinearLayout) rootView, contactImage, contactValue);
    }
    // Converts the numeric id of the missing view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
