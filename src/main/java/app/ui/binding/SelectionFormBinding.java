/*
 * Binds form_four_buttons: a LinearLayout root with four rows, each wrapped in a nested
 * ButtonImageCardBinding, plus a section layout, a value text, a seek bar, an action button, a
 * bottom layout, a checkbox and a toolbar. bind walks the IDs in order. For each row it first
 * finds the row's root view by ID, then builds the nested binding from it, so row children are
 * resolved through ButtonImageCardBinding.bind rather than here. A missing top-level ID ends the
 * search with an exception naming it; inflate inflates the layout and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.SelectionSeekBar;
import de.weldaro.ixvilin.views.ToolbarView;

import viewutil.ViewFinder;

public final class SelectionFormBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding built on the view under R.id.firstRow; the row's own children are reached
   * through it.
   */
  @NonNull
  public final ButtonImageCardBinding firstRow;

  @NonNull
  public final ButtonImageCardBinding secondRow;

  @NonNull
  public final LinearLayout sectionLayout;

  @NonNull
  public final ButtonImageCardBinding thirdRow;

  @NonNull
  public final ButtonImageCardBinding fourthRow;

  @NonNull
  public final TextView valueView;

  @NonNull
  public final SelectionSeekBar seekBar;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ToolbarView toolbar;

  private SelectionFormBinding(@NonNull LinearLayout rootView, @NonNull ButtonImageCardBinding firstRow,
      @NonNull ButtonImageCardBinding secondRow, @NonNull LinearLayout sectionLayout,
      @NonNull ButtonImageCardBinding thirdRow, @NonNull ButtonImageCardBinding fourthRow,
      @NonNull TextView valueView, @NonNull SelectionSeekBar seekBar, @NonNull Button actionButton,
      @NonNull LinearLayout bottomLayout, @NonNull CheckBox checkBox, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.sectionLayout = sectionLayout;
    this.thirdRow = thirdRow;
    this.fourthRow = fourthRow;
    this.valueView = valueView;
    this.seekBar = seekBar;
    this.actionButton = actionButton;
    this.bottomLayout = bottomLayout;
    this.checkBox = checkBox;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectionFormBinding bind(@NonNull View rootView) {
    // id tracks only top-level IDs and is not changed while a nested row binding is built.
    int id;
    missingId: {
      id = R.id.firstRow;
      View firstRowView = ViewFinder.findView(rootView, R.id.firstRow);
      if (firstRowView == null) {
        break missingId;
      }
      // Built right after the null check, so the row root handed over is never null. Anything
      // ButtonImageCardBinding.bind throws leaves this method unchanged, since nothing here
      // catches it.
      ButtonImageCardBinding firstRow = ButtonImageCardBinding.bind(firstRowView);

      id = R.id.secondRow;
      View secondRowView = ViewFinder.findView(rootView, R.id.secondRow);
      if (secondRowView == null) {
        break missingId;
      }
      ButtonImageCardBinding secondRow = ButtonImageCardBinding.bind(secondRowView);

      id = R.id.sectionLayout;
      LinearLayout sectionLayout = ViewFinder.findView(rootView, R.id.sectionLayout);
      if (sectionLayout == null) {
        break missingId;
      }

      id = R.id.thirdRow;
      View thirdRowView = ViewFinder.findView(rootView, R.id.thirdRow);
      if (thirdRowView == null) {
        break missingId;
      }
      ButtonImageCardBinding thirdRow = ButtonImageCardBinding.bind(thirdRowView);

      id = R.id.fourthRow;
      View fourthRowView = ViewFinder.findView(rootView, R.id.fourthRow);
      if (fourthRowView == null) {
        break missingId;
      }
      ButtonImageCardBinding fourthRow = ButtonImageCardBinding.bind(fourthRowView);

      // valueView is found under R.id.textView6.
      id = R.id.textView6;
      TextView valueView = ViewFinder.findView(rootView, R.id.textView6);
      if (valueView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SelectionSeekBar seekBar = ViewFinder.findView(rootView, R.id.seekBar);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.actionButton;
      Button actionButton = ViewFinder.findView(rootView, R.id.actionButton);
      if (actionButton == null) {
        break missingId;
      }

      // bottomLayout is taken from R.id.formLayout.
      id = R.id.formLayout;
      LinearLayout bottomLayout = ViewFinder.findView(rootView, R.id.formLayout);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkBox = ViewFinder.findView(rootView, R.id.checkbox);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewFinder.findView(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed and four of them have also built nested row
      // bindings; the root must be a LinearLayout for the cast.
      return new SelectionFormBinding((LinearLayout) rootView, firstRow, secondRow, sectionLayout,
          thirdRow, fourthRow, valueView, seekBar, actionButton, bottomLayout, checkBox, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SelectionFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with the parent's layout params, then added to parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.form_four_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
