/*
 * Binds the views of the fragment_epayment layout to typed final fields so callers can use them
 * without repeated lookups. Callers get an instance from inflate, which builds the view tree and
 * passes its root to bind, or they call bind directly on a tree that is already inflated. The
 * private constructor only stores what bind found. bind resolves each required child in a fixed
 * order and stops at the first ID it cannot find, so any binding that is returned has every field
 * set. The root LinearLayout is held twice, as rootView and as the public background field.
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

public final class FragmentEpaymentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose LinearLayout return type spares callers a
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView additionalInfo;

  @NonNull
  public final TextView addressLabel;

  @NonNull
  public final TextView afmLabel;

  @NonNull
  public final LinearLayout alphaLayout;

  @NonNull
  public final TextView alphaPayment;

  @NonNull
  public final TextView attikaLabel;

  @NonNull
  public final LinearLayout attikaLayout;

  @NonNull
  public final TextView attikaPayment;

  /**
   * This is the same object as rootView, not a child looked up by ID, because bind assigns the
   * cast root here.
   */
  @NonNull
  public final LinearLayout background;

  @NonNull
  public final TextView codeLabel;

  @NonNull
  public final TextView codePayment;

  @NonNull
  public final LinearLayout ethinikiLayout;

  @NonNull
  public final TextView ethinikiPayment;

  @NonNull
  public final LinearLayout eurobankLayout;

  @NonNull
  public final TextView eurobankPayment;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView optimaLabel;

  @NonNull
  public final LinearLayout optimaLayout;

  @NonNull
  public final TextView optimaPayment;

  @NonNull
  public final TextView pagkritiaLabel;

  @NonNull
  public final LinearLayout pagkritiaLayout;

  @NonNull
  public final TextView pagkritiaPayment;

  @NonNull
  public final ImageView pdfImg;

  @NonNull
  public final LinearLayout pdfLayout;

  @NonNull
  public final TextView phoneLabel;

  @NonNull
  public final LinearLayout pireusLayout;

  @NonNull
  public final TextView pireusPayment;

  @NonNull
  public final TextView rfLabel;

  @NonNull
  public final LinearLayout rfLayout;

  @NonNull
  public final TextView rfPayment;

  /**
   * Stores the references exactly as bind passes them; the constructor does no checks of its own.
   */
  private FragmentEpaymentBinding(@NonNull LinearLayout rootView, @NonNull TextView additionalInfo,
      @NonNull TextView addressLabel, @NonNull TextView afmLabel, @NonNull LinearLayout alphaLayout,
      @NonNull TextView alphaPayment, @NonNull TextView attikaLabel,
      @NonNull LinearLayout attikaLayout, @NonNull TextView attikaPayment,
      @NonNull LinearLayout background, @NonNull TextView codeLabel, @NonNull TextView codePayment,
      @NonNull LinearLayout ethinikiLayout, @NonNull TextView ethinikiPayment,
      @NonNull LinearLayout eurobankLayout, @NonNull TextView eurobankPayment,
      @NonNull TextView nameLabel, @NonNull TextView optimaLabel,
      @NonNull LinearLayout optimaLayout, @NonNull TextView optimaPayment,
      @NonNull TextView pagkritiaLabel, @NonNull LinearLayout pagkritiaLayout,
      @NonNull TextView pagkritiaPayment, @NonNull ImageView pdfImg,
      @NonNull LinearLayout pdfLayout, @NonNull TextView phoneLabel,
      @NonNull LinearLayout pireusLayout, @NonNull TextView pireusPayment,
      @NonNull TextView rfLabel, @NonNull LinearLayout rfLayout, @NonNull TextView rfPayment) {
    this.rootView = rootView;
    this.additionalInfo = additionalInfo;
    this.addressLabel = addressLabel;
    this.afmLabel = afmLabel;
    this.alphaLayout = alphaLayout;
    this.alphaPayment = alphaPayment;
    this.attikaLabel = attikaLabel;
    this.attikaLayout = attikaLayout;
    this.attikaPayment = attikaPayment;
    this.background = background;
    this.codeLabel = codeLabel;
    this.codePayment = codePayment;
    this.ethinikiLayout = ethinikiLayout;
    this.ethinikiPayment = ethinikiPayment;
    this.eurobankLayout = eurobankLayout;
    this.eurobankPayment = eurobankPayment;
    this.nameLabel = nameLabel;
    this.optimaLabel = optimaLabel;
    this.optimaLayout = optimaLayout;
    this.optimaPayment = optimaPayment;
    this.pagkritiaLabel = pagkritiaLabel;
    this.pagkritiaLayout = pagkritiaLayout;
    this.pagkritiaPayment = pagkritiaPayment;
    this.pdfImg = pdfImg;
    this.pdfLayout = pdfLayout;
    this.phoneLabel = phoneLabel;
    this.pireusLayout = pireusLayout;
    this.pireusPayment = pireusPayment;
    this.rfLabel = rfLabel;
    this.rfLayout = rfLayout;
    this.rfPayment = rfPayment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching. Without a parent the inflater builds no layout params
    // for the root, so the root's layout_ attributes take effect only once it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. The parent, when given, still lets the root get proper layout params.
    View root = inflater.inflate(R.layout.fragment_epayment, parent, false);
    // Attaching is done by hand after inflating. Passing true with a null parent fails here with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpaymentBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a break leaves the block it still holds the ID
    // that was not found.
    int id;
    // Every null lookup breaks out to the error path after the block. Reaching the return inside
    // means all lookups succeeded.
    missingId: {
      id = R.id.additional_info;
      TextView additionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfo == null) {
        break missingId;
      }

      id = R.id.address_label;
      TextView addressLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressLabel == null) {
        break missingId;
      }

      id = R.id.afm_label;
      TextView afmLabel = ViewBindings.findChildViewById(rootView, id);
      if (afmLabel == null) {
        break missingId;
      }

      id = R.id.alpha_layout;
      LinearLayout alphaLayout = ViewBindings.findChildViewById(rootView, id);
      if (alphaLayout == null) {
        break missingId;
      }

      id = R.id.alpha_payment;
      TextView alphaPayment = ViewBindings.findChildViewById(rootView, id);
      if (alphaPayment == null) {
        break missingId;
      }

      id = R.id.attika_label;
      TextView attikaLabel = ViewBindings.findChildViewById(rootView, id);
      if (attikaLabel == null) {
        break missingId;
      }

      id = R.id.attika_layout;
      LinearLayout attikaLayout = ViewBindings.findChildViewById(rootView, id);
      if (attikaLayout == null) {
        break missingId;
      }

      id = R.id.attika_payment;
      TextView attikaPayment = ViewBindings.findChildViewById(rootView, id);
      if (attikaPayment == null) {
        break missingId;
      }

      // The root itself is taken by a cast rather than a lookup, so this step cannot break out. A
      // root that is not a LinearLayout throws ClassCastException instead.
      LinearLayout background = (LinearLayout) rootView;

      id = R.id.code_label;
      TextView codeLabel = ViewBindings.findChildViewById(rootView, id);
      if (codeLabel == null) {
        break missingId;
      }

      id = R.id.code_payment;
      TextView codePayment = ViewBindings.findChildViewById(rootView, id);
      if (codePayment == null) {
        break missingId;
      }

      id = R.id.ethiniki_layout;
      LinearLayout ethinikiLayout = ViewBindings.findChildViewById(rootView, id);
      if (ethinikiLayout == null) {
        break missingId;
      }

      id = R.id.ethiniki_payment;
      TextView ethinikiPayment = ViewBindings.findChildViewById(rootView, id);
      if (ethinikiPayment == null) {
        break missingId;
      }

      id = R.id.eurobank_layout;
      LinearLayout eurobankLayout = ViewBindings.findChildViewById(rootView, id);
      if (eurobankLayout == null) {
        break missingId;
      }

      id = R.id.eurobank_payment;
      TextView eurobankPayment = ViewBindings.findChildViewById(rootView, id);
      if (eurobankPayment == null) {
        break missingId;
      }

      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.optima_label;
      TextView optimaLabel = ViewBindings.findChildViewById(rootView, id);
      if (optimaLabel == null) {
        break missingId;
      }

      id = R.id.optima_layout;
      LinearLayout optimaLayout = ViewBindings.findChildViewById(rootView, id);
      if (optimaLayout == null) {
        break missingId;
      }

      id = R.id.optima_payment;
      TextView optimaPayment = ViewBindings.findChildViewById(rootView, id);
      if (optimaPayment == null) {
        break missingId;
      }

      id = R.id.pagkritia_label;
      TextView pagkritiaLabel = ViewBindings.findChildViewById(rootView, id);
      if (pagkritiaLabel == null) {
        break missingId;
      }

      id = R.id.pagkritia_layout;
      LinearLayout pagkritiaLayout = ViewBindings.findChildViewById(rootView, id);
      if (pagkritiaLayout == null) {
        break missingId;
      }

      id = R.id.pagkritia_payment;
      TextView pagkritiaPayment = ViewBindings.findChildViewById(rootView, id);
      if (pagkritiaPayment == null) {
        break missingId;
      }

      // The only lookup typed as ImageView. The generic findChildViewById casts to the declared
      // type, so a view of another class under this ID fails with a cast error rather than
      // returning null.
      id = R.id.pdf_img;
      ImageView pdfImg = ViewBindings.findChildViewById(rootView, id);
      if (pdfImg == null) {
        break missingId;
      }

      id = R.id.pdf_layout;
      LinearLayout pdfLayout = ViewBindings.findChildViewById(rootView, id);
      if (pdfLayout == null) {
        break missingId;
      }

      id = R.id.phone_label;
      TextView phoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneLabel == null) {
        break missingId;
      }

      id = R.id.pireus_layout;
      LinearLayout pireusLayout = ViewBindings.findChildViewById(rootView, id);
      if (pireusLayout == null) {
        break missingId;
      }

      id = R.id.pireus_payment;
      TextView pireusPayment = ViewBindings.findChildViewById(rootView, id);
      if (pireusPayment == null) {
        break missingId;
      }

      id = R.id.rf_label;
      TextView rfLabel = ViewBindings.findChildViewById(rootView, id);
      if (rfLabel == null) {
        break missingId;
      }

      id = R.id.rf_layout;
      LinearLayout rfLayout = ViewBindings.findChildViewById(rootView, id);
      if (rfLayout == null) {
        break missingId;
      }

      id = R.id.rf_payment;
      TextView rfPayment = ViewBindings.findChildViewById(rootView, id);
      if (rfPayment == null) {
        break missingId;
      }

      // Each argument passed here has already passed its null check. The cast root goes in both as
      // rootView and as background.
      return new FragmentEpaymentBinding((LinearLayout) rootView, additionalInfo, addressLabel,
          afmLabel, alphaLayout, alphaPayment, attikaLabel, attikaLayout, attikaPayment, background,
          codeLabel, codePayment, ethinikiLayout, ethinikiPayment, eurobankLayout, eurobankPayment,
          nameLabel, optimaLabel, optimaLayout, optimaPayment, pagkritiaLabel, pagkritiaLayout,
          pagkritiaPayment, pdfImg, pdfLayout, phoneLabel, pireusLayout, pireusPayment, rfLabel,
          rfLayout, rfPayment);
    }
    // Example: if code_label is missing, the first eight lookups pass, id becomes R.id.code_label,
    // the null result breaks out, and the message ends with the package:id/code_label resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is thrown as NullPointerException, not returned as null, so a layout that lacks
    // any required ID fails the moment it is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
