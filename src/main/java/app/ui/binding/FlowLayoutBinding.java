/*
 * Binds the flow_layout resource, a ConstraintLayout root with one Flow helper whose id is
 * flow_fm_info, which bind requires before it returns a binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.weldaro.ixvilin.R;

import viewutil.ViewFinder;

public final class FlowLayoutBinding {
  private final ConstraintLayout rootView;

  public final Flow flow;

  private FlowLayoutBinding(ConstraintLayout rootView, Flow flow) {
    this.rootView = rootView;
    this.flow = flow;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FlowLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.flow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FlowLayoutBinding bind(View rootView) {
      int failingViewId;
      // failingViewId is set before the lookup so the message names flow_fm_info, and the later
      // cast to ConstraintLayout throws ClassCastException if the root is another type.
      Flow flow;failingViewId = R.id.flow_fm_info;
      flow = ViewFinder.findView(rootView, R.id.flow_fm_info);
      if (flow == null) throw new NullPointerException("Missing required view with ID: "
    .concat(rootView.getResources().getResourceName(failingViewId)));return new FlowLayoutBinding((ConstraintLayout) rootView, flow);
  }
}
