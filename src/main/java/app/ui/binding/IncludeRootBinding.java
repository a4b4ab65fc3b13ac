/*
 * Holds the root of an included layout as a plain View with no children bound. It rejects a null
 * view, because @NonNull is not checked at run time.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

public final class IncludeRootBinding {
  private final View rootView;

  private IncludeRootBinding(View rootView) {
    this.rootView = rootView;
  }

  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRootBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IncludeRootBinding(rootView);
  }
}
