/*
 * Binds the fragment_kartelapelati layout, whose ConstraintLayout root holds RelativeLayout1,
 * hscrll1 and tableMain, to typed fields. inflate builds the tree and hands its root to bind. bind
 * looks up the three children in order and throws on the first one missing, so a returned binding
 * never holds null.
 */
package gr.brivetia.sidemenufeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.brivetia.sidemenufeature.R;

public final class FragmentKartelapelatiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout RelativeLayout1;

  @NonNull
  public final HorizontalScrollView hscrll1;

  @NonNull
  public final TableLayout tableMain;

  private FragmentKartelapelatiBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout RelativeLayout1, @NonNull HorizontalScrollView hscrll1,
      @NonNull TableLayout tableMain) {
    this.rootView = rootView;
    this.RelativeLayout1 = RelativeLayout1;
    this.hscrll1 = hscrll1;
    this.tableMain = tableMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKartelapelatiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKartelapelatiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false so the layout's own root comes back. Attaching
    // happens below, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_kartelapelati, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKartelapelatiBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID being looked up, so a break reports exactly the missing view.
    missingId: {
      id = R.id.RelativeLayout1;
      RelativeLayout RelativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (RelativeLayout1 == null) {
        break missingId;
      }

      id = R.id.hscrll1;
      HorizontalScrollView hscrll1 = ViewBindings.findChildViewById(rootView, id);
      if (hscrll1 == null) {
        break missingId;
      }

      id = R.id.table_main;
      TableLayout tableMain = ViewBindings.findChildViewById(rootView, id);
      if (tableMain == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all three lookups have succeeded.
      return new FragmentKartelapelatiBinding((ConstraintLayout) rootView, RelativeLayout1, hscrll1,
          tableMain);
    }
    // Example: with table_main missing, the message ends with the package:id/table_main resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
