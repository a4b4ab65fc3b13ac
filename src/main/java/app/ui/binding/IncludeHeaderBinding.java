package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Binds the included header section of the warning item and warning action layouts. Its callers read no view inside it, so it holds only the included root.
 */
public final class IncludeHeaderBinding {
  private final View rootView;

  private IncludeHeaderBinding(View rootView) {
    this.rootView = rootView;
  }

  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new IncludeHeaderBinding(rootView);
  }
}
