/*
 * Binds the goals_activity layout to seven typed views: a toolbar, a description, two progress
 * bars and three text views. inflate creates the tree and passes it to bind, which looks up each
 * child by id in field order. If any child is missing, bind throws a NullPointerException naming
 * the first one missing; otherwise it returns a holder around the root LinearLayout. Callers then
 * set progress values and texts through the public fields.
 */
package gr.brivetia.sidemenufeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.brivetia.sidemenufeature.R;

public final class GoalsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descr;

  /**
   * progressBar and progressBarHorizontal share a type and are told apart only by their ids in the
   * layout.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarHorizontal;

  @NonNull
  public final TextView progressCurrent;

  @NonNull
  public final TextView progressGoal;

  @NonNull
  public final TextView textViewProgress;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so that instances come only from bind, after every view has been found.
   */
  private GoalsActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView descr,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarHorizontal,
      @NonNull TextView progressCurrent, @NonNull TextView progressGoal,
      @NonNull TextView textViewProgress, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.descr = descr;
    this.progressBar = progressBar;
    this.progressBarHorizontal = progressBarHorizontal;
    this.progressCurrent = progressCurrent;
    this.progressGoal = progressGoal;
    this.textViewProgress = textViewProgress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoalsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoalsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the root view is kept; it is added to the parent afterwards
    // only when asked. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.goals_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoalsActivityBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in field order, descr first and toolbar last, and each one updates id
    // before its search. A break therefore reports the earliest missing view, even when later
    // views are missing too.
    missingId: {
      id = R.id.descr;
      TextView descr = ViewBindings.findChildViewById(rootView, id);
      if (descr == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_horizontal;
      ProgressBar progressBarHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHorizontal == null) {
        break missingId;
      }

      id = R.id.progress_current;
      TextView progressCurrent = ViewBindings.findChildViewById(rootView, id);
      if (progressCurrent == null) {
        break missingId;
      }

      id = R.id.progress_goal;
      TextView progressGoal = ViewBindings.findChildViewById(rootView, id);
      if (progressGoal == null) {
        break missingId;
      }

      id = R.id.text_view_progress;
      TextView textViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other layout root throws ClassCastException.
      return new GoalsActivityBinding((LinearLayout) rootView, descr, progressBar,
          progressBarHorizontal, progressCurrent, progressGoal, textViewProgress, toolbar);
    }
    // The resource name replaces the bare integer id in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
