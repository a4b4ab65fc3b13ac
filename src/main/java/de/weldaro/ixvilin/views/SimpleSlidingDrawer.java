/*
 * Coordinator layout that slides a header panel and a content panel vertically through
 * translationY. Taps toggle the panels and drags move them. In the collapsed state the header
 * rests at 0 and the content is pushed up by its full height. In the expanded state the header is
 * hidden above by its own height and the content is shifted up by the footer panel's height.
 * onTouchEvent and the header's DrawerScrollBehavior both treat a short, small gesture as a tap.
 */
package de.weldaro.ixvilin.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import de.weldaro.ixvilin.R;

public class SimpleSlidingDrawer extends CoordinatorLayout {

  private boolean collapsed = false;

  private View headerPanel;
  private View contentPanel;
  private View footerPanel;
  private TouchState touchState = new TouchState();

  public SimpleSlidingDrawer(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SimpleSlidingDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The panel fields stay null until onFinishInflate looks them up in this layout, and every
    // other method uses them.
    inflate(context, R.layout.d_simple_sliding_drawer_layout, this);
  }

  public static void resetPanels(SimpleSlidingDrawer drawer) {
    drawer.resetPanelsInternal();
  }

  public static void collapseIfOpen(SimpleSlidingDrawer drawer) {
    drawer.collapseIfOpenInternal();
  }

  public static void collapseContent(SimpleSlidingDrawer drawer) {
    drawer.collapseContentInternal();
  }

  public static void layoutPanels(SimpleSlidingDrawer drawer, View v, int left, int top, int right, int bottom,
      int oldLeft, int oldTop, int oldRight, int oldBottom) {
    drawer.layoutPanelsInternal(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
  }

  public static void expandContent(SimpleSlidingDrawer drawer) {
    drawer.expandContentInternal();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    headerPanel = findViewById(R.id.datetime_panel);
    contentPanel = findViewById(R.id.d_map_settings_panel);
    footerPanel = findViewById(R.id.d_collapsed_panel_space);

    addOnLayoutChangeListener(new SlidingDrawerLayoutListener(this));

    LayoutParams headerLayoutParams = (LayoutParams) headerPanel.getLayoutParams();
    headerLayoutParams.setBehavior(new DrawerScrollBehavior());
    headerPanel.setLayoutParams(headerLayoutParams);
  }

  private void animatePanel() {
    // While collapsed, a tap hides the header above the view; otherwise it brings the header back
    // to 0. Each animation carries an end action, and collapsed itself is not changed here.
    if (collapsed) {
      headerPanel.animate().translationY(-headerPanel.getHeight()).withEndAction(new SlidingDrawerContentExpandRunnable(this));
    } else {
      headerPanel.animate().translationY(0).withEndAction(new SlidingDrawerContentCollapseRunnable(this));
    }
  }

  private boolean isTouchInside(MotionEvent event, View v) {
    // Event coordinates are relative to this layout, and getX/getY include translation, so the
    // test follows each panel where it is drawn. Edges count as inside.
    return event.getX() >= v.getX() && event.getX() <= v.getX() + v.getWidth() && event.getY() >= v.getY() && event.getY() <= v.getY() + v.getHeight();
  }

  private void expandContentInternal() {
    collapsed = false;
    contentPanel.animate().translationY(-footerPanel.getHeight());
  }

  private void collapseContentInternal() {
    collapsed = true;
    contentPanel.animate().translationY(-contentPanel.getHeight());
  }

  private void resetPanelsInternal() {
    collapsed = false;
    contentPanel.animate().translationY(-footerPanel.getHeight());
  }

  private void collapseIfOpenInternal() {
    if (!collapsed) {
      collapsed = true;
      contentPanel.animate().translationY(-contentPanel.getHeight());
    }
  }

  private void layoutPanelsInternal(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    // Reapplies the resting translations for the current state, without animation and with the
    // current heights, on every layout change.
    if (collapsed) {
      headerPanel.setTranslationY(0);
      contentPanel.setTranslationY(-contentPanel.getHeight());
    } else {
      headerPanel.setTranslationY(-headerPanel.getHeight());
      contentPanel.setTranslationY(-footerPanel.getHeight());
    }
  }

  private void settlePanels() {
    // Snaps the header to the nearer end. With height 200, a translation of -120 lies past -100
    // and goes to -200, while -80 returns to 0.
    if (headerPanel.getTranslationY() < -headerPanel.getHeight() / 2.0f) {
      headerPanel.animate().translationY(-headerPanel.getHeight()).withEndAction(new SlidingDrawerResetRunnable(
          this));
    } else {
      headerPanel.animate().translationY(0).withEndAction(new SlidingDrawerCollapseIfOpenRunnable(this));
    }
  }

  private class DrawerScrollBehavior extends Behavior<NestedScrollView> {
    private float lastY = -1;
    public PointF downPoint = null;

    public DrawerScrollBehavior() {
      super();
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, NestedScrollView child,
        MotionEvent ev) {
      switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
          downPoint = new PointF(ev.getRawX(), ev.getRawY());
          break;
        case MotionEvent.ACTION_UP:
          // Same tap test as onTouchEvent: under 100 px on each axis and under 300 ms, measured
          // here with event times.
          if (downPoint != null && Math.abs(downPoint.x - ev.getRawX()) < 100 && Math.abs(downPoint.y - ev.getRawY()) < 100 && (ev.getEventTime() - ev.getDownTime() < 300)) {
            SimpleSlidingDrawer.this.animatePanel();
          }
      }
      // lastY starts at -1, so the first event never counts as an upward move. After an upward
      // move, events to the scroll child are intercepted only once it cannot scroll further down.
      final boolean headerPanelCollapsed = lastY > ev.getY();
      lastY = ev.getY();
      if (headerPanelCollapsed) {
        final boolean scrollDown = child.canScrollVertically(1);
        return !scrollDown;
      } else {
        return false;
      }
    }
  }

  private class TouchState {
    /**
     * downPoint is null between gestures. The start translations let a drag move a panel relative
     * to where it began.
     */
    public PointF downPoint = null;
    public long downTime;
    public float headerStartY;
    public float contentStartY;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getPointerCount() > 1) {
      return false;
    }
    boolean touchingHeader = isTouchInside(event, headerPanel);
    boolean touchingContent = isTouchInside(event, contentPanel);

    switch (event.getActionMasked()) {
      case (MotionEvent.ACTION_DOWN):
        // A down on the header is accepted only while collapsed; a down outside both panels is
        // refused.
        if (!touchingHeader || collapsed) {
          if (touchingContent || touchingHeader) {
            touchState.downPoint = new PointF(event.getRawX(), event.getRawY());
            touchState.downTime = System.currentTimeMillis();
            touchState.headerStartY = headerPanel.getTranslationY();
            touchState.contentStartY = contentPanel.getTranslationY();
          } else {
            return false;
          }
        } else {
          return false;
        }
        break;
      case (MotionEvent.ACTION_MOVE): {
        // If the down was missed, tracking starts at the first move.
        if (touchState.downPoint == null) {
          touchState.downPoint = new PointF(event.getRawX(), event.getRawY());
          touchState.downTime = System.currentTimeMillis();
          touchState.headerStartY = headerPanel.getTranslationY();
          touchState.contentStartY = contentPanel.getTranslationY();
        }
        // A content panel between its rest positions is dragged within -contentHeight..0. The
        // expanded rest value, -footerHeight, counts as between unless it equals 0 or
        // -contentHeight. Otherwise the header is dragged within -headerHeight..footerHeight.
        // Example: a header starting at -200 with the finger 50 px lower gives -200 - (-50) =
        // -150.
        if (contentPanel.getTranslationY() != 0 && contentPanel.getTranslationY() != -contentPanel.getHeight()) {
          contentPanel.setTranslationY(
              Math.max(-contentPanel.getHeight(),
                  Math.min(0, touchState.contentStartY - (touchState.downPoint.y - event.getRawY()))));
        } else {
          headerPanel.setTranslationY(
              Math.max(-headerPanel.getHeight(), Math.min(footerPanel.getHeight(), touchState.headerStartY - (touchState.downPoint.y - event.getRawY()))));
        }
        return true;
      }
      case (MotionEvent.ACTION_UP):
      case (MotionEvent.ACTION_CANCEL): {
        if (touchState.downPoint == null) {
          return false;
        }
        // A tap toggles through animatePanel; any other release, including a cancel, settles the
        // header. Clearing downPoint ends the gesture.
        if (Math.abs(touchState.downPoint.x - event.getRawX()) < 100 && Math.abs(touchState.downPoint.y - event.getRawY()) < 100 && System.currentTimeMillis() - touchState.downTime < 300) {
          animatePanel();
        } else {
          settlePanels();
        }
        touchState.downPoint = null;
        break;
      }
    }
    return true;
  }
}
