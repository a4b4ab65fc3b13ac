/*
 * Binds a drawer screen layout with a FrameLayout root to typed fields for a lockable drawer
 * layout and five frames. inflate builds the layout from resources and passes its root to bind,
 * which looks each child up once. The first, third, fourth and fifth frames are required, and bind
 * throws naming the first one missing. The drawer layout and the second frame are stored as found,
 * so those two fields can be null while the rest cannot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.LockableDrawerLayout;
import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

public final class DrawerScreenBinding {
  private final FrameLayout rootView;

  /**
   * Can be null, because bind stores the lookup result without checking it; callers must test it
   * before use.
   */
  public final LockableDrawerLayout drawerLayout;

  public final FrameLayout firstFrame;

  public final FrameLayout fourthFrame;

  public final FrameLayout fifthFrame;

  /**
   * Can be null for the same reason as drawerLayout: bind does not check the drawer_second lookup.
   */
  public final FrameLayout secondFrame;

  public final FrameLayout thirdFrame;

  private DrawerScreenBinding(FrameLayout rootView, LockableDrawerLayout drawerLayout,
      FrameLayout firstFrame, FrameLayout fourthFrame, FrameLayout fifthFrame,
      FrameLayout secondFrame, FrameLayout thirdFrame) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.firstFrame = firstFrame;
    this.fourthFrame = fourthFrame;
    this.fifthFrame = fifthFrame;
    this.secondFrame = secondFrame;
    this.thirdFrame = thirdFrame;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the root is not added anywhere and the caller must
   * place getRoot() itself.
   */
  @NonNull
  public static DrawerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the layout's own root rather than parent, which bind
    // needs for its cast. parent still supplies layout params, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.drawer_screen, parent, false);
    // attachToParent true requires a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerScreenBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    // The drawer layout and the second frame are optional and may be null.
    int id;
    missingId: {
      // Looked up without assigning id, so a missing drawer layout can never be the ID named in
      // the error message.
      LockableDrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, R.id.drawer_layout);

      id = R.id.drawer_first;
      FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
      if (firstFrame == null) {
        break missingId;
      }

      id = R.id.drawer_fourth;
      FrameLayout fourthFrame = ViewBindings.findChildViewById(rootView, id);
      if (fourthFrame == null) {
        break missingId;
      }

      id = R.id.drawer_fifth;
      FrameLayout fifthFrame = ViewBindings.findChildViewById(rootView, id);
      if (fifthFrame == null) {
        break missingId;
      }

      FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, R.id.drawer_second);

      id = R.id.drawer_third;
      FrameLayout thirdFrame = ViewBindings.findChildViewById(rootView, id);
      if (thirdFrame == null) {
        break missingId;
      }

      return new DrawerScreenBinding((FrameLayout) rootView, drawerLayout, firstFrame, fourthFrame,
          fifthFrame, secondFrame, thirdFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
