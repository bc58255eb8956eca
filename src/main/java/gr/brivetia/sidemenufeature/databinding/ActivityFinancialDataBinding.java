/*
 * Binds the activity_financial_data layout to typed fields. inflate builds the view tree and
 * passes it to bind, which finds the four required children by id and wraps them, together with
 * the root LinearLayout, in a holder whose fields never change. Callers read views through the
 * public fields and give getRoot to setContentView or to a parent. If a child is missing, binding
 * stops with a NullPointerException that names that resource.
 */
package gr.brivetia.sidemenufeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import gr.brivetia.sidemenufeature.R;

public final class ActivityFinancialDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView date;

  @NonNull
  public final TabLayout tabsFinancial;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewpagerprofile;

  private ActivityFinancialDataBinding(@NonNull LinearLayout rootView, @NonNull ImageView date,
      @NonNull TabLayout tabsFinancial, @NonNull Toolbar toolbar,
      @NonNull ViewPager viewpagerprofile) {
    this.rootView = rootView;
    this.date = date;
    this.tabsFinancial = tabsFinancial;
    this.toolbar = toolbar;
    this.viewpagerprofile = viewpagerprofile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinancialDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the new tree gets no layout params from a parent and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinancialDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and then adds the view by hand, so the value bound is the
    // layout's own root and not the parent. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_financial_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinancialDataBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so a break leaves id on the first missing view.
    // Views are checked in field order: if date is found but tabs_financial is not, the message
    // names tabs_financial.
    missingId: {
      id = R.id.date;
      ImageView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.tabs_financial;
      TabLayout tabsFinancial = ViewBindings.findChildViewById(rootView, id);
      if (tabsFinancial == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewpagerprofile;
      ViewPager viewpagerprofile = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerprofile == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityFinancialDataBinding((LinearLayout) rootView, date, tabsFinancial, toolbar,
          viewpagerprofile);
    }
    // getResourceName turns the int id into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
