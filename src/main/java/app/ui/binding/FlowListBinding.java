/*
 * Binds a list layout with a LinearLayout root that holds two ConstraintLayout containers, each
 * paired with a Flow helper and a TextView. inflate produces the view tree and hands it to bind.
 * bind checks all six children in a fixed order and throws naming the first absent one, so every
 * public field is non-null once a binding exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

public final class FlowListBinding {
  private final LinearLayout rootView;

  public final ConstraintLayout firstContainer;

  /**
   * Flow is a ConstraintLayout helper that arranges the views it references; this binding only
   * exposes it and configures nothing.
   */
  public final Flow firstFlow;

  public final TextView firstText;

  public final ConstraintLayout secondContainer;

  public final Flow secondFlow;

  public final TextView secondText;

  private FlowListBinding(LinearLayout rootView, ConstraintLayout firstContainer,
      Flow firstFlow, TextView firstText, ConstraintLayout secondContainer, Flow secondFlow,
      TextView secondText) {
    this.rootView = rootView;
    this.firstContainer = firstContainer;
    this.firstFlow = firstFlow;
    this.firstText = firstText;
    this.secondContainer = secondContainer;
    this.secondFlow = secondFlow;
    this.secondText = secondText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookup order is both containers, then both flows, then both texts, which differs from
   * constructor order. That order decides which ID the error names: with second_flow and
   * flow_text_first both absent, second_flow is reported.
   */
  public static FlowListBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.container_first;
      ConstraintLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = R.id.container_second;
      ConstraintLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = R.id.first_flow;
      Flow firstFlow = ViewBindings.findChildViewById(rootView, id);
      if (firstFlow == null) {
        break missingId;
      }

      id = R.id.second_flow;
      Flow secondFlow = ViewBindings.findChildViewById(rootView, id);
      if (secondFlow == null) {
        break missingId;
      }

      id = R.id.flow_text_first;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.flow_text_second;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      return new FlowListBinding((LinearLayout) rootView, firstContainer, firstFlow, firstText,
          secondContainer, secondFlow, secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates without attaching so the returned view is the layout root, then adds it to parent
   * only when asked. attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FlowListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.flow_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

}
