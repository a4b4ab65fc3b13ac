/*
 * Binds the form_toolbar layout: a LinearLayout root with two buttons, an edit text, two inner
 * linear layouts and a toolbar. inflate produces the tree and forwards its root to bind, which
 * resolves the six children by ID one after another. A null at any step ends the search and raises
 * a NullPointerException naming that ID. The returned object only exposes the found views plus the
 * root through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.ToolbarView;

import viewutil.ViewFinder;

public final class FormToolbarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final EditText editText;

  /**
   * firstLayout and secondLayout are found under the lower-case IDs R.id.firstlayout and
   * R.id.secondlayout, which the layout must define exactly.
   */
  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final ToolbarView toolbar;

  private FormToolbarBinding(@NonNull LinearLayout rootView, @NonNull Button firstButton,
      @NonNull EditText editText, @NonNull LinearLayout firstLayout,
      @NonNull LinearLayout secondLayout, @NonNull Button secondButton,
      @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.editText = editText;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.secondButton = secondButton;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormToolbarBinding bind(@NonNull View rootView) {
    // Worked case: if buttonFirst and editText exist but firstlayout does not, id is
    // R.id.firstlayout when the block is left. The remaining three lookups are skipped, and the
    // exception names firstlayout.
    int id;
    missingId: {
      id = R.id.buttonFirst;
      Button firstButton = ViewFinder.findView(rootView, R.id.buttonFirst);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewFinder.findView(rootView, R.id.editText);
      if (editText == null) {
        break missingId;
      }

      id = R.id.firstlayout;
      LinearLayout firstLayout = ViewFinder.findView(rootView, R.id.firstlayout);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.secondlayout;
      LinearLayout secondLayout = ViewFinder.findView(rootView, R.id.secondlayout);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.secondbutton;
      Button secondButton = ViewFinder.findView(rootView, R.id.secondbutton);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewFinder.findView(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when all six lookups succeed; the root must be a LinearLayout for the cast to
      // pass.
      return new FormToolbarBinding((LinearLayout) rootView, firstButton, editText, firstLayout,
          secondLayout, secondButton, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FormToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so the parent only shapes its layout params; it is
    // added to parent afterwards when attachToParent is true.
    View root = inflater.inflate(R.layout.form_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
