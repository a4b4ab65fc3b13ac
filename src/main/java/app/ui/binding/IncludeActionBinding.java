package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Binds the included action row of the warning list layout. Its callers read no view inside it, so it holds only the included root.
 */
public final class IncludeActionBinding {
  private final View rootView;

  private IncludeActionBinding(View rootView) {
    this.rootView = rootView;
  }

  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeActionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new IncludeActionBinding(rootView);
  }
}
