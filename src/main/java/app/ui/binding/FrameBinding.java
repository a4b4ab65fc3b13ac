/*
 * Wraps an already inflated frame whose root is a FrameLayout. There is no inflate method, so
 * callers pass an existing view to bind. bind resolves a nested text row section and three linear
 * layouts by ID and throws a NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import de.weldaro.ixvilin.R;
import viewutil.ViewFinder;

public final class FrameBinding {
  private final FrameLayout rootView;

  /**
   * A binding for the included text row rather than a plain view; its own views are resolved while
   * this binding is built.
   */
  public final TextRowBinding firstSection;

  public final LinearLayout firstLayout;

  public final LinearLayout secondLayout;

  public final LinearLayout thirdLayout;

  private FrameBinding(FrameLayout rootView, TextRowBinding firstSection,
      LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout) {
    this.rootView = rootView;
    this.firstSection = firstSection;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FrameBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Checks run in field order; if firstLayout exists but secondLayout does not, id equals
    // R.id.secondLayout at the break and that name goes into the message.
    missingId: {
      id = R.id.textRowSection;
      View firstSection = ViewFinder.findViewById(rootView, id);
      if (firstSection == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so a text row without its text view, or
      // with a non-LinearLayout root, throws from TextRowBinding, and firstLayout onward is never
      // checked.
      TextRowBinding binding_firstSection = TextRowBinding.bind(firstSection);

      id = R.id.firstLayout;
      LinearLayout firstLayout = ViewFinder.findViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.secondLayout;
      LinearLayout secondLayout = ViewFinder.findViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.thirdLayout;
      LinearLayout thirdLayout = ViewFinder.findViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      return new FrameBinding((FrameLayout) rootView, binding_firstSection, firstLayout,
          secondLayout, thirdLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
