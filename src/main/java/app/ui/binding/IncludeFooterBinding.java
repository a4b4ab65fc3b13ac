package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Binds the included footer of the check box item layout. Its callers read no view inside it, so it holds only the included root.
 */
public final class IncludeFooterBinding {
  private final View rootView;

  private IncludeFooterBinding(View rootView) {
    this.rootView = rootView;
  }

  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new IncludeFooterBinding(rootView);
  }
}
