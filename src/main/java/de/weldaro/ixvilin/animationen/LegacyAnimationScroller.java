/*
 * A horizontal timeline view that draws a row of global time ranges and their data sections, and
 * lets the user drag, fling or tap it to pick a time. It can also play time forward as an
 * animation. setNow must run before setData. setData scales each range and sizes the per-range
 * hit-box, scale and z-order arrays. Touch handling and computeScroll convert between pixel
 * positions and times through AnimationsHelpers, and every change goes through setTime, which
 * clamps the time, moves currentX and notifies the listener. onDraw lays everything out around
 * currentX and stores the hit boxes and selection bounds that the next touch and the alpha lookups
 * read back.
 */
package de.weldaro.ixvilin.animationen;

import android.app.AlarmManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.StyleableAttrIds;
import de.weldaro.ixvilin.LegacyAnimationHostFragment;
import de.weldaro.ixvilin.model.AnimationOverviewModel;
import de.weldaro.ixvilin.model.DataSection;
import de.weldaro.ixvilin.model.ZipSection;
import de.weldaro.ixvilin.shared.map.AnimationOverlayHandler;
import de.weldaro.ixvilin.shared.map.AnimationRangeTime;
import de.weldaro.ixvilin.shared.map.AnimationsHelpers;
import de.weldaro.ixvilin.shared.map.GlobalRange;
import de.weldaro.ixvilin.shared.map.GlobalRangeTransition;
import de.weldaro.ixvilin.shared.map.Section;
import de.weldaro.ixvilin.util.DateFormatter;
import de.weldaro.ixvilin.util.FloatArrayUtils;
import de.weldaro.ixvilin.util.LocaleProvider;
import de.weldaro.ixvilin.util.ThemeUtil;
import de.weldaro.ixvilin.views.TextWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

public class LegacyAnimationScroller extends View {
   /**
    * -1 marks "not set yet", and setData throws while it keeps that value. onDraw draws the now
    * marker only when the value is above 10 * 1000.
    */
   private long now = -1;
   private ArrayList<GlobalRange> ranges;
   private List<Section> sections;

   /**
    * setTime clamps every time into [leftBoundary, rightBoundary]. The defaults only cut off
    * negative times.
    */
   private long leftBoundary = 0;
   private long rightBoundary = Long.MAX_VALUE;

   /**
    * Holds the current time plus an optional range transition. It is replaced by a new object
    * rather than mutated, and starts at construction time with no transition.
    */
   private AnimationRangeTime currAnimationRangeTime = new AnimationRangeTime(System.currentTimeMillis(), null);
   /**
    * Global pixel position of the current time. onDraw places it at the horizontal centre of the
    * view. setTime recomputes it only once ranges exist.
    */
   private double currentX;

   /**
    * Total global pixel length of the scaled ranges. It is the upper limit of a fling and the base
    * of getCurrentScrollX.
    */
   private int scrollRange;

   /**
    * ACTION_DOWN stops a running animation, so this keeps the earlier state. ACTION_UP reads it to
    * decide whether a tap may arm a double tap.
    */
   private boolean wasAnimationRunningOnTouch;

   /**
    * Set by a plain tap that hit no range box while nothing was animating. A second ACTION_DOWN
    * before it expires starts the animation.
    */
   private PendingDoubleTap pendingDoubleTap;

   /**
    * Semi-transparent black. setAlphaWithShadow scales its alpha together with the paint alpha.
    */
   private final int shadowColor = 0x66000000;

   private DateFormatter dateUtil = DateFormatter.getInstance();

   /**
    * Shares one Calendar fixed to the Europe/Zurich zone, so hour and day boundaries follow that
    * zone's local clock, not the device zone. Every method overwrites the calendar's time first,
    * so calls must not interleave across threads.
    */
   private static class DateHelper {
      private final Calendar cal = new GregorianCalendar();

      public DateHelper() {
         cal.setTimeZone(TimeZone.getTimeZone("Europe/Zurich"));
      }

      /**
       * These static wrappers only forward to the private instance methods on the given helper.
       */
      static long stepHour(DateHelper helper, long timestamp) {
         return helper.addHour(timestamp);
      }

      static boolean isHourBoundary(DateHelper helper, long timestamp) {
         return helper.isHour(timestamp);
      }

      static long floorDay(DateHelper helper, long timestamp) {
         return helper.roundDownToDay(timestamp);
      }

      static long floorHour(DateHelper helper, long timestamp) {
         return helper.roundDownToHour(timestamp);
      }

      static long ceilDay(DateHelper helper, long timestamp) {
         return helper.roundUpToDay(timestamp);
      }

      static long ceilHour(DateHelper helper, long timestamp) {
         return helper.roundUpToHour(timestamp);
      }

      private long addHour(long timestamp) {
         cal.setTimeInMillis(timestamp);
         cal.add(Calendar.HOUR_OF_DAY, 1);
         return cal.getTimeInMillis();
      }

      /**
       * True only when minutes, seconds and milliseconds are all zero in the zone. For example,
       * 10:00:00.000 is true and 10:00:00.001 is false.
       */
      private boolean isHour(long timestamp) {
         cal.setTimeInMillis(timestamp);
         cal.set(Calendar.MINUTE, 0);
         cal.set(Calendar.SECOND, 0);
         cal.set(Calendar.MILLISECOND, 0);
         return cal.getTimeInMillis() == timestamp;
      }

      /**
       * Sets the time to local midnight of the same day; the hour is cleared last, after the
       * smaller fields.
       */
      private long roundDownToDay(long timestamp) {
         cal.setTimeInMillis(timestamp);
         cal.set(Calendar.MINUTE, 0);
         cal.set(Calendar.SECOND, 0);
         cal.set(Calendar.MILLISECOND, 0);
         cal.set(Calendar.HOUR_OF_DAY, 0);
         return cal.getTimeInMillis();
      }

      private long roundDownToHour(long timestamp) {
         cal.setTimeInMillis(timestamp);
         cal.set(Calendar.MINUTE, 0);
         cal.set(Calendar.SECOND, 0);
         cal.set(Calendar.MILLISECOND, 0);
         return cal.getTimeInMillis();
      }

      /**
       * A timestamp already at midnight stays unchanged; any other time moves to the next
       * midnight. For example, 00:00 stays put and 00:30 becomes 00:00 of the following day.
       */
      private long roundUpToDay(long timestamp) {
         cal.setTimeInMillis(timestamp);
         cal.set(Calendar.MINUTE, 0);
         cal.set(Calendar.SECOND, 0);
         cal.set(Calendar.MILLISECOND, 0);
         cal.set(Calendar.HOUR_OF_DAY, 0);
         if (cal.getTimeInMillis() != timestamp) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
         }
         return cal.getTimeInMillis();
      }

      /**
       * Same rounding at hour scale. For example, 13:00:00.000 stays put and 13:00:00.001 becomes
       * 14:00.
       */
      private long roundUpToHour(long timestamp) {
         cal.setTimeInMillis(timestamp);
         cal.set(Calendar.MINUTE, 0);
         cal.set(Calendar.SECOND, 0);
         cal.set(Calendar.MILLISECOND, 0);
         if (cal.getTimeInMillis() != timestamp) {
            cal.add(Calendar.HOUR_OF_DAY, 1);
         }
         return cal.getTimeInMillis();
      }

      /**
       * Checks only the hour field, so any time within the local hour after midnight matches.
       * onDraw calls it on times stepped from a floored hour, which land on whole hours.
       */
      public boolean isDayStart(long timestamp) {
         cal.setTimeInMillis(timestamp);
         return cal.get(Calendar.HOUR_OF_DAY) == 0;
      }

      /**
       * Matches the hours 0, 6, 12 and 18. Compact ranges and the tail of the axis use it to thin
       * hour ticks to one every six hours.
       */
      public boolean isHour6(long timestamp) {
         cal.setTimeInMillis(timestamp);
         return cal.get(Calendar.HOUR_OF_DAY) % 6 == 0;
      }

      public boolean isMonday(long timestamp) {
         cal.setTimeInMillis(timestamp);
         return cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
      }

      /**
       * Steps back one calendar day. Both date-label loops in onDraw use it to walk from right to
       * left.
       */
      public long subtractDay(long timestamp) {
         cal.setTimeInMillis(timestamp);
         cal.add(Calendar.DAY_OF_YEAR, -1);
         return cal.getTimeInMillis();
      }
   }

   private final DateHelper dateHelper = new DateHelper();

   /**
    * Copies the model's sections into a new list and delegates to the two-argument setData, so the
    * same setNow precondition applies.
    */
   public void setData(AnimationOverviewModel data) {
      setData(new ArrayList<>(data.getData()), data.getRanges());
   }


   /**
    * Stores the moment of the first tap-up. It expires once more than the platform double-tap
    * timeout has passed since then.
    */
   private class PendingDoubleTap {
      private final long firstTapUpTime = System.currentTimeMillis();

      public boolean isExpired() {
         return firstTapUpTime < System.currentTimeMillis() - ViewConfiguration.getDoubleTapTimeout();
      }
   }

   /**
    * Returns null for an empty or inverted range (start >= end). Ranges that start after now are
    * compact and get one sixth of the base density. Every other range gets the full density and
    * advances lastNonCompactRangeIndex. Slashes in the range-time text become line breaks so the
    * collapsed-box label wraps. For example, with density 2 and neither flag set, the base is
    * 2/70000 px per ms and a compact range gets 2/420000.
    */
   private GlobalRange scaleRange(GlobalRange globalRange) {
      globalRange.getMillisecondsToPixel();
      if (globalRange.getStart() >= globalRange.getEnd()) {
         return null;
      }
      final double basePxPerMs;
      if (isCompactRange(globalRange)) {
         basePxPerMs = pixelPerMilli / 6f;
      } else {
         basePxPerMs = pixelPerMilli;
         lastNonCompactRangeIndex++;
      }
      return new GlobalRange(globalRange.getRangeId(),
         globalRange.getStart(), globalRange.getEnd(),
         globalRange.getTitle(), basePxPerMs,
         globalRange.getRangeTime().replace('/', '\n'));
   }

   /**
    * Compact means the range starts strictly after the now timestamp.
    */
   private boolean isCompactRange(GlobalRange globalRange) {
      return globalRange.getStart() > now;
   }

   public long getTime() {
      return currAnimationRangeTime.getTime();
   }

   @Override
   protected void onDraw(Canvas canvas) {
      // Nothing is drawn until setData has supplied ranges.
      if (ranges == null) {
         return;
      }

      final int w = getInnerWidth();
      final int h = getInnerHeight();

      long currentTime = currAnimationRangeTime.getTime();

      // Looks up the time half a view width plus one hour's width left of the centre. It is
      // clamped to the first range start and floored to an hour, giving the first hour tick that
      // can appear.
      long viewLeftBound = AnimationsHelpers.timeForCurrentX(currentX - w / 2 - hourWidth, ranges).getTime();
      long startHour = DateHelper.floorHour(dateHelper, Math.max(viewLeftBound, ranges.get(0).getStart()));

      long rightBound = AnimationsHelpers.timeForCurrentX(currentX + w / 2 + hourWidth, ranges).getTime();
      // A lookup result of 0 is replaced by the last range's end before rounding up to the hour.
      if (rightBound == 0) {
         rightBound = ranges.get(ranges.size() - 1).getEnd();
      }
      long endHour = DateHelper.ceilHour(dateHelper, rightBound);

      // Range boxes and collapsed boxes fill the top 70 percent of the inner height.
      final int barEnd = (int) (h * 0.7f);

      canvas.translate(getPaddingLeft(), getPaddingTop());
      // These sentinels survive the loop only when no range is visible, which the check after the
      // loop turns into an early return.
      int firstVisibleRangeIdx = Integer.MAX_VALUE;
      int lastVisibleRangeIdx = Integer.MIN_VALUE;
      int selectedRangeIdx = -1;

      for (int rangeIdx = 0; rangeIdx < ranges.size(); rangeIdx++) {
         GlobalRange range = ranges.get(rangeIdx);

         int rangeLeft = getViewXforSectionStart(range.getStart(), currentX);
         float rangeRight = getViewXforSectionEnd(range.getEnd(), currentX) + boxPaddingHoriz;
         // A range counts as visible only when its right edge clears the stack of collapsed boxes
         // that would sit left of it, and its left edge stays before the stack on the right. For
         // example, two boxes on the left need (1 - 0.12) + (1 - 0.24) = 1.64 collapsed widths.
         if (rangeRight <= collapsedRangesTotalWidthFactor(0.12f, rangeIdx + 1) * collapsedRangeWidth
            || (w - collapsedRangesTotalWidthFactor(0.12f, ranges.size() - rangeIdx) * collapsedRangeWidth <
            rangeLeft - boxPaddingHoriz)) {
            // not visible or too small
         } else {
            firstVisibleRangeIdx = Math.min(rangeIdx, firstVisibleRangeIdx);
            lastVisibleRangeIdx = Math.max(rangeIdx, lastVisibleRangeIdx);
         }
         // The range that contains the current time becomes selected. During a transition the
         // from-range stays selected up to progress 0.5 and the to-range from 0.5 on. && binds
         // tighter than ||.
         if (range.getStart() <= currentTime && currentTime <= range.getEnd()) {
            final boolean isCurrent;
            final GlobalRangeTransition rangeTransition = currAnimationRangeTime.getRangeTransition();
            if (rangeTransition == null ||
               rangeTransition.getFromRange() == range && rangeTransition.getProgress() <= 0.5
                  || rangeTransition.getToRange() == range && rangeTransition.getProgress() >= 0.5
            ) {
               isCurrent = true;
            } else {
               isCurrent = false;
            }
            if (isCurrent) {
               selectedRangeIdx = rangeIdx;
            }
         }
      }
      if (firstVisibleRangeIdx >= ranges.size() || lastVisibleRangeIdx < 0) {
         return;
      }
      // Kept in a field because touch handling and getAlphaForXPos compare against the centre.
      centerX = w / 2f;
      // calculate the scaling factors of the visible rows
      for (int rangeIdx = 0; rangeIdx < ranges.size(); rangeIdx++) {
         GlobalRange range = ranges.get(rangeIdx);
         int viewStart = getViewXforSectionStart(range.getStart(), currentX) - boxPaddingHoriz;
         int viewEnd = getViewXforSectionEnd(range.getEnd(), currentX) + boxPaddingHoriz;
         // The range under the centre keeps full size.
         if (viewStart <= centerX && centerX <= viewEnd) {
            rangeBoxScale[rangeIdx] = 1f;
            continue;
         }
         // Visible ranges left of the centre scale linearly from 0.88 at the edge of the left
         // stack to 1 at the centre. For example, if the stack ends at 100 px, the centre is 500
         // and viewEnd is 300, the scale is 0.88 + 0.12 * 200 / 400 = 0.94.
         if (viewEnd < centerX && firstVisibleRangeIdx <= rangeIdx && rangeIdx <= lastVisibleRangeIdx) {
            float collapsedRangesMaxX = collapsedRangeWidth * collapsedRangesTotalWidthFactor(0.12f, firstVisibleRangeIdx);
            float pxDist = viewEnd - collapsedRangesMaxX;
            float maxDist = centerX - collapsedRangesMaxX;
            rangeBoxScale[rangeIdx] = 0.88f + 0.12f * (pxDist / maxDist);
            continue;
         }
         // Mirror of the left case, measured from the start of the right-hand stack toward the
         // centre.
         if (centerX < viewStart && firstVisibleRangeIdx <= rangeIdx && rangeIdx <= lastVisibleRangeIdx) {
            float collapsedRangesMinX = w - collapsedRangeWidth * collapsedRangesTotalWidthFactor(0.12f, ranges.size() - lastVisibleRangeIdx - 1);
            float pxDist = collapsedRangesMinX - viewStart;
            float maxDist = collapsedRangesMinX - centerX;
            rangeBoxScale[rangeIdx] = 0.88f + 0.12f * (pxDist / maxDist);
         }
      }
      // create chains, where each range before the first visible range is scaled 0.12 smaller than its successor
      for (int rangeIdx = firstVisibleRangeIdx - 1; rangeIdx >= 0; rangeIdx--) {
         // Each earlier range gets 0.12 less than its successor, so a first visible scale of 0.88
         // gives 0.76, then 0.64.
         rangeBoxScale[rangeIdx] = rangeBoxScale[rangeIdx + 1] - 0.12f;
      }
      // same for the ranges after the last visible range
      for (int rangeIdx = lastVisibleRangeIdx + 1; rangeIdx < rangeBoxScale.length; rangeIdx++) {
         rangeBoxScale[rangeIdx] = rangeBoxScale[rangeIdx - 1] - 0.12f;
      }
      // first the selected and right hand side, then the left
      int rangeZOrderIdx = rangeIndexZorder.length - 1;
      for (int rangeIdx = (selectedRangeIdx >= 0) ? selectedRangeIdx : firstVisibleRangeIdx; rangeIdx < ranges.size(); rangeIdx++) {
         rangeIndexZorder[rangeZOrderIdx--] = rangeIdx;
      }
      for (int rangeIdx = (selectedRangeIdx >= 0) ? selectedRangeIdx - 1 : firstVisibleRangeIdx - 1; rangeIdx >= 0; rangeIdx--) {
         rangeIndexZorder[rangeZOrderIdx--] = rangeIdx;
      }

      // The clip starts as the whole inner area. Each collapsed box narrows it so axis content
      // does not paint over the stacks.
      visibleRangesClipBounds.set(0, 0, w, h);

      for (int i = 0; i < ranges.size(); i++) {
         int rangeIdx = rangeIndexZorder[i];
         GlobalRange range = ranges.get(rangeIdx);
         int rangeLeft = getViewXforSectionStart(range.getStart(), currentX);
         int rangeRight = getViewXforSectionEnd(range.getEnd(), currentX);
         float scale = rangeBoxScale[rangeIdx];
         // The range ends before the room its successors need on the left, so it is drawn as a
         // collapsed box. The box sits at the summed scales of the earlier ranges and shrinks
         // toward its left edge. Drawing the shadow, then clearing the same rect, leaves only the
         // blurred shadow outside before the translucent fill.
         if (rangeRight + boxPaddingHoriz <= collapsedRangeWidth * computeLeftOffsetFactor(rangeBoxScale, rangeIdx + 1)) {
            float factor = computeLeftOffsetFactor(rangeBoxScale, rangeIdx);
            drawRect.set(factor * collapsedRangeWidth, 0, (factor + 1) * collapsedRangeWidth, barEnd);
            visibleRangesClipBounds.left = Math.max(visibleRangesClipBounds.left, drawRect.left + drawRect.width() * scale);
            canvas.save();
            canvas.scale(scale, scale, drawRect.left, drawRect.height() / 2f);
            canvas.drawRect(drawRect, rangeBoxShadowPaint);
            canvas.drawRect(drawRect, clearPaint);
            canvas.drawRect(drawRect, rangeBoxPaint);
            // The wrapped label may be twice the box width wide and is centred vertically by half
            // its measured height.
            int textHeight = rangeBoxNameTextRect.layout(range.getRangeTime(), 2 * collapsedRangeWidth, (int) drawRect.height());
            rangeBoxNameTextRect.draw(canvas, (int) drawRect.centerX(), (int) (drawRect.centerY() - 0.5f * textHeight));
            canvas.restore();
            // The hit box keeps the scaled width. The zeroed visible box tells getAlphaForXPos to
            // skip this range.
            collapsedRangeHitBoxes[rangeIdx].set(drawRect);
            collapsedRangeHitBoxes[rangeIdx].right = drawRect.left + drawRect.width() * scale;
            visibleRangeHitBoxes[rangeIdx].set(0, 0, 0, 0);
         } else if (w - collapsedRangeWidth * collapsedRangesTotalWidthFactor(0.12f, ranges.size() - rangeIdx) < rangeLeft - boxPaddingHoriz) {
            float factor = computeRightOffsetFactor(rangeBoxScale, rangeIdx);
            drawRect.set(w - (factor + 1) * collapsedRangeWidth, 0, w - factor * collapsedRangeWidth, barEnd);
            visibleRangesClipBounds.right = Math.min(visibleRangesClipBounds.right, drawRect.right - drawRect.width() * scale);
            canvas.save();
            canvas.scale(scale, scale, drawRect.right, drawRect.height() / 2f);
            canvas.drawRect(drawRect, rangeBoxShadowPaint);
            canvas.drawRect(drawRect, clearPaint);
            canvas.drawRect(drawRect, rangeBoxPaint);
            int textHeight = rangeBoxNameTextRect.layout(range.getRangeTime(), 2 * collapsedRangeWidth, (int) drawRect.height());
            rangeBoxNameTextRect.draw(canvas, (int) drawRect.centerX(), (int) (drawRect.centerY() - 0.5f * textHeight));
            canvas.restore();
            collapsedRangeHitBoxes[rangeIdx].set(drawRect);
            collapsedRangeHitBoxes[rangeIdx].left = drawRect.right - drawRect.width() * scale;
            visibleRangeHitBoxes[rangeIdx].set(0, 0, 0, 0);
         } else {
            // A visible box is clamped between the left stack width and the start of the right
            // stack, and never narrower than its neighbours' stack offsets allow.
            float leftOffset = collapsedRangeWidth * computeLeftOffsetFactor(rangeBoxScale, rangeIdx);
            float rightOffset = collapsedRangeWidth * computeRightOffsetFactor(rangeBoxScale, rangeIdx);
            final float rightOffsetNext = collapsedRangeWidth * computeRightOffsetFactor(rangeBoxScale, rangeIdx - 1);
            float left = Math.max(leftOffset, Math.min(rangeLeft - boxPaddingHoriz, w - rightOffsetNext));
            final float leftOffsetNext = collapsedRangeWidth * computeLeftOffsetFactor(rangeBoxScale, rangeIdx + 1);
            final float right = Math.max(leftOffsetNext, Math.min(rangeRight + boxPaddingHoriz, w - rightOffset));

            drawRect.set(left, 0, right, barEnd);
            // The scale is applied only vertically, as an inset. For example, scale 0.94 at height
            // 140 insets 4.2 px at top and bottom.
            float inset = (1 - scale) * drawRect.height() / 2f;
            drawRect.inset(0, inset);
            canvas.drawRect(drawRect, rangeBoxShadowPaint);
            canvas.drawRect(drawRect, clearPaint);
            canvas.drawRect(drawRect, rangeBoxPaint);
            collapsedRangeHitBoxes[rangeIdx].set(0, 0, 0, 0);
            visibleRangeHitBoxes[rangeIdx].set(drawRect);
         }

      }
      GlobalRange selectedRangeObj;
      if (selectedRangeIdx != -1) {
         GlobalRange range = ranges.get(selectedRangeIdx);
         selectedRangeObj = range;

         // leftBound and rightBound mark the selected range on screen. With no selection both
         // collapse to the centre, and getAlphaForXPos dims content outside them.
         leftBound = getViewXforSectionStart(range.getStart(), currentX);
         this.rightBound = getViewXforSectionEnd(range.getEnd(), currentX);

      } else {
         selectedRangeObj = null;
         leftBound = (int) centerX;
         this.rightBound = (int) centerX;
      }

      // The clip is undone after the now marker, so the range titles further down can extend over
      // the collapsed stacks.
      canvas.save();
      long axisStartTime = startHour;
      long axisEndTime = endHour;

      canvas.clipRect(visibleRangesClipBounds);

      double nowX = getViewXforSectionStart(now, currentX);
      // Section lines are not drawn in past-selector mode. Sections whose range index is past the
      // end of ranges, whose times miss the axis, or that end up with no width inside their range
      // are skipped.
      if (!isPastSelector) {
         for (Section s : sections) {
            int rangeIdx = s.getRange();
            if (rangeIdx >= ranges.size()) {
               continue;
            }
            if (s.getEnd() < axisStartTime || axisEndTime < s.getStart()) {
               continue;
            }
            int rangeLeftBound = getViewXforSectionStart(Math.max(s.getStart(), ranges.get(rangeIdx).getStart()), currentX);
            int rangeRightBound = getViewXforSectionEnd(Math.min(s.getEnd(), ranges.get(rangeIdx).getEnd()), currentX);
            if (rangeLeftBound >= rangeRightBound) {
               continue;
            }
            // The part of a section left of the now position is drawn solid.
            if (rangeLeftBound <= nowX) {
               float endX = (float) Math.min(nowX, rangeRightBound);
               Paint paint = isLoaded(s) ? sectionLoadedPaint : baselinePaint;
               paint.setAlpha((int) getAlphaForXPos(endX));
               canvas.drawLine(rangeLeftBound, barY, endX, barY, paint);
            }
            // The part right of now is dashed. The dash start is snapped to a multiple of
            // dashWaveLength in global x, so dashes move with the content instead of restarting at
            // the clip edge. For example, with period 12, clipLeft 50 and currentX 1000,
            // floor(1050 / 12) * 12 - 1000 gives 44, and the clip hides 44 to 50.
            if (rangeRightBound >= nowX) {
               canvas.save();
               float clipLeft = (float) Math.max(rangeLeftBound, nowX);
               float clipRight = rangeRightBound;
               canvas.clipRect(clipLeft, 0, clipRight, canvas.getHeight());
               double balancedClip = clipLeft + currentX;
               double intervals = balancedClip / dashWaveLength;
               float posX = (float) (Math.floor(intervals) * dashWaveLength - currentX);
               Paint paint = isLoaded(s) ? sectionLoadedPaintDashed : baselinePaintDashed;
               paint.setAlpha((int) getAlphaForXPos(clipLeft));
               canvas.drawLine(posX, barY, clipRight, barY, paint);
               canvas.restore();
            }
         }
      }


      // Day scale draws one short tick per local midnight and no hour text.
      if (isDayScale) {
         for (long timestamp = startHour; timestamp <= endHour; timestamp = DateHelper.stepHour(dateHelper, timestamp)) {
            if (!dateHelper.isDayStart(timestamp)) {
               continue;
            }

            float posX = getViewXforSectionStart(timestamp, currentX);
            float alpha = getAlphaForXPos(posX);

            setAlphaWithShadow(timePaint, alpha, shadowRadius, 0, 0, shadowColor);
            linePaint.setAlpha((int) alpha);

            canvas.drawLine(posX, barY - smallLineHeight / 2, posX, barY + smallLineHeight / 2, linePaint);
         }
      } else {
         for (long time = startHour; time <= endHour; time = DateHelper.stepHour(dateHelper, time)) {
            if (!isPastSelector) {
               // Outside past-selector mode, only every sixth hour is kept once the axis passes
               // the end of the last non-compact range, or everywhere when no such range exists.
               if ((lastNonCompactRangeIndex == -1 || time >= ranges.get(lastNonCompactRangeIndex).getEnd()) && !dateHelper.isHour6(time)) {
                  continue;
               }
            }
            float posX = getViewXforSectionStart(time, currentX);

            float alpha = getAlphaForXPos(posX);

            setAlphaWithShadow(timePaint, alpha, shadowRadius, 0, 0, shadowColor);
            linePaint.setAlpha((int) alpha);
            canvas.drawLine(posX, barY - smallLineHeight / 2, posX, barY + smallLineHeight / 2, linePaint);

            // in selection mode, only draw the time text inside the selected range
            if (isPastSelector) {
               if (selectedRangeObj != null && time > selectedRangeObj.getStart() && time < selectedRangeObj.getEnd()) {
                  canvas.drawText(dateUtil.formatTime(time), posX, timeY, timePaint);
               }
            } else {
               canvas.drawText(dateUtil.formatTime(time), posX, timeY, timePaint);
            }
         }
      }

      // Range starts and ends that miss the hour tick loop get their own tick: those not on a
      // whole hour, and, for compact ranges, those not on a six-hour mark.
      for (GlobalRange range : ranges) {
         int viewXpos = getViewXforSectionStart(range.getStart(), currentX);
         float alpha = getAlphaForXPos(viewXpos);
         linePaint.setAlpha((int) alpha);

         if (startHour <= range.getStart() && range.getStart() <= endHour) { // on screen
            if (!DateHelper.isHourBoundary(dateHelper, range.getStart()) || (isCompactRange(range) && !dateHelper.isHour6(range.getStart()))) {
               float posX = getViewXforSectionStart(range.getStart(), currentX);
               canvas.drawLine(posX, barY - smallLineHeight / 2, posX, barY + smallLineHeight / 2, linePaint);
            }
         }
         if (startHour <= range.getEnd() && range.getEnd() <= endHour) { // on screen
            if (!DateHelper.isHourBoundary(dateHelper, range.getEnd()) || (isCompactRange(range) && !dateHelper.isHour6(range.getEnd()))) {
               float posX = getViewXforSectionEnd(range.getEnd(), currentX);
               canvas.drawLine(posX, barY - smallLineHeight / 2, posX, barY + smallLineHeight / 2, linePaint);
            }
         }
      }

      // The past selector draws only the first section. The bar is thick from the left bound for
      // rangeSelectionXTranslation pixels, stopping at the section end, with thin line on either
      // side.
      if (isPastSelector) {
         final float range = rangeSelectionXTranslation();
         final Section section = sections.get(0);
         int rangeIdx = section.getRange();
         if (rangeIdx < ranges.size()) {
            // With day snapping, the left bound is the x of the day start dateUtil returns for the
            // current time plus half a day. Otherwise it is the centre. Either way it is raised to
            // at least the section start.
            int rangeLeftBound = isSnappingToDays
               ? getViewXforTime(dateUtil.getBerlinDayStart(currentTime + AlarmManager.INTERVAL_HALF_DAY), currentX)
               : w / 2;
            int sectionStartX = getViewXforSectionStart(Math.max(section.getStart(), ranges.get(rangeIdx).getStart()), currentX);
            rangeLeftBound = Math.max(sectionStartX, rangeLeftBound);
            int rangeRightBound = getViewXforSectionEnd(Math.min(section.getEnd(), ranges.get(rangeIdx).getEnd()), currentX);
            int middle = (int) Math.min(rangeLeftBound + range, rangeRightBound);
            canvas.drawLine(sectionStartX, barY, rangeLeftBound, barY, linePaint);
            canvas.drawLine(rangeLeftBound, barY, middle, barY, rangeSelectionPaint);
            canvas.drawLine(middle, barY, rangeRightBound, barY, linePaint);
         }
      }

      // date time
      viewLeftBound = AnimationsHelpers.timeForCurrentX(currentX - w / 2 - hourWidth, ranges).getTime();
      // Same view-edge lookup as for the hour ticks, but rounded outward to whole days for the
      // date labels.
      startHour = DateHelper.floorDay(dateHelper, Math.max(viewLeftBound, ranges.get(0).getStart()));

      long rightBound2 = AnimationsHelpers.timeForCurrentX(currentX + w / 2 + hourWidth, ranges).getTime();
      if (rightBound2 == 0) {
         rightBound2 = ranges.get(ranges.size() - 1).getEnd();
      }
      endHour = DateHelper.ceilDay(dateHelper, rightBound2);

      // Labels at or after the midnight following the last range end are suppressed.
      long endDay = DateHelper.ceilDay(dateHelper, ranges.get(ranges.size() - 1).getEnd());
      float leftClipMax = visibleRangesClipBounds.left;
      float rightClipMin = getViewXforSectionEnd(ranges.get(firstVisibleRangeIdx).getEnd(), currentX);
      float leftClipMin = getViewXforSectionStart(ranges.get(firstVisibleRangeIdx).getStart(), currentX);

      // Day scale labels only Mondays and draws a line from the label down to the bar.
      if (isDayScale) {
         for (long timestamp = endHour; timestamp >= startHour; timestamp = dateHelper.subtractDay(timestamp)) {
            if (!dateHelper.isMonday(timestamp)) {
               continue;
            }

            String text = " " + dateUtil.formatDayMonth(timestamp, LocaleProvider.getLocale(getContext())) + " ";
            float textPosX = getViewXforTime(timestamp, currentX);

            if (timestamp >= endDay) {
               continue;
            }
            float alpha = getAlphaForXPos(textPosX);
            setAlphaWithShadow(datePaint, alpha, shadowRadius, 0, 0, shadowColor);
            canvas.drawText(text, textPosX, dateY, datePaint);

            alpha = getAlphaForXPos((int) textPosX);
            linePaint.setAlpha((int) alpha);
            canvas.drawLine(textPosX, dateY, textPosX, barY + smallLineHeight / 2, linePaint);
         }

      } else {
         // Days are walked right to left. The first label that would fall left of the clip, once
         // an earlier label was placed at a positive x, is pinned and ends the loop. It is held at
         // or left of leftClipMax, ends before the previous label, and is kept from starting
         // before the first visible range's end minus its width.
         float lastPrinted = -Float.MAX_VALUE;
         boolean didDrawReference = false;
         // walk the days from right to left; the first date left of the clip is pinned next to the collapsed ranges
         for (long timestamp = endHour; timestamp >= startHour && !didDrawReference; timestamp = dateHelper.subtractDay(timestamp)) {
            String text = " " + dateUtil.formatWeekdayDayMonth(timestamp, LocaleProvider.getLocale(getContext())) + " ";
            float textPosX = getViewXforTime(timestamp, currentX);

            if (lastPrinted > 0 && textPosX < leftClipMax
               && (firstVisibleRangeIdx == 0 || timestamp >= DateHelper.ceilDay(dateHelper, ranges.get(firstVisibleRangeIdx).getStart()))) {
               float pixelWidth = datePaint.measureText(text);
               textPosX = Math.min(Math.min(leftClipMax, lastPrinted - pixelWidth), Math.max(rightClipMin - pixelWidth, textPosX));

               didDrawReference = true;
            }

            if (timestamp < endDay) {
               float alpha = getAlphaForXPos(textPosX);
               setAlphaWithShadow(datePaint, alpha, shadowRadius, 0, 0, shadowColor);
               canvas.drawText(text, textPosX, dateY, datePaint);

               alpha = getAlphaForXPos((int) getViewXforTime(timestamp, currentX));
               linePaint.setAlpha((int) alpha);
               canvas.drawLine(getViewXforTime(timestamp, currentX), dateY - smallLineHeight, getViewXforTime(timestamp, currentX), barY, linePaint);
            }

            lastPrinted = getViewXforTime(timestamp, currentX);
         }
      }

      // current time
      if (now > 10 * 1000) {
         // The now marker's radius is one eighteenth of the inner height; it is filled, then
         // outlined.
         int radius = h / 18;
         float posX = getViewXforTime(now, currentX);
         canvas.drawCircle(posX, barY, radius, circleFillPaint);
         canvas.drawCircle(posX, barY, radius, circlePaint);
      }
      canvas.restore();

      // Range Texts
      float rangeNameY = h * 0.92f;
      // Range titles go at 92 percent of the height, for visible ranges only, and outside the
      // clip.
      for (int rangeIdx = firstVisibleRangeIdx; rangeIdx <= lastVisibleRangeIdx; rangeIdx++) {
         String text = " " + ranges.get(rangeIdx).getTitle() + " ";
         float textPosX = getViewXforSectionStart(ranges.get(rangeIdx).getStart(), currentX);
         float minTextPosX = Math.max(collapsedRangeWidth * computeLeftOffsetFactor(rangeBoxScale, rangeIdx),
            Math.min(textPosX - boxPaddingHoriz, w - collapsedRangeWidth * computeRightOffsetFactor(rangeBoxScale, rangeIdx)));
         // A title whose start lies left of its box slides right to stay readable, but not past
         // the range end minus its width. It fades once the remaining width is within
         // rangeLabelFadeDist. For example, at 64 px fade distance and 32 px left, alpha is 0.5.
         if (textPosX < minTextPosX) {
            float pixelWidth = rangeLabelPaint.measureText(text);
            float rightReference = getViewXforSectionEnd(ranges.get(rangeIdx).getEnd(), currentX);
            textPosX = Math.min(minTextPosX, Math.max(rightReference - pixelWidth, textPosX));

            float leftX = collapsedRangeWidth * computeLeftOffsetFactor(rangeBoxScale, rangeIdx);
            float rightX = rightReference + boxPaddingHoriz - collapsedRangeWidth;
            if (rightX - rangeLabelFadeDist < leftX) {
               float alpha = Math.max(0, Math.min((rightX - leftX) / rangeLabelFadeDist, 1));
               setAlphaWithShadow(rangeLabelPaint, alpha, shadowRadius, 0, 0, shadowColor);
            }
         } else {
            // Titles of ranges approaching the right-hand stack fade by the same rule, measured
            // from the stack's left edge.
            float leftReference = w - collapsedRangeWidth * computeRightOffsetFactor(rangeBoxScale, rangeIdx);
            float leftX = (float) getViewXforSectionStart(ranges.get(rangeIdx).getStart(), currentX) - boxPaddingHoriz + collapsedRangeWidth;
            if (leftX + rangeLabelFadeDist > leftReference) {
               float alpha = Math.max(0, Math.min((leftReference - leftX) / rangeLabelFadeDist, 1));
               setAlphaWithShadow(rangeLabelPaint, alpha, shadowRadius, 0, 0, shadowColor);
            }

         }

         canvas.drawText(text, textPosX, rangeNameY, rangeLabelPaint);

         // rangeLabelPaint is shared across titles, so full opacity is restored after each one.
         setAlphaWithShadow(rangeLabelPaint, 1, shadowRadius, 0, 0, shadowColor);

      }
   }

   /**
    * Width, in collapsed-box units, of a stack of n boxes where the i-th box shrinks by i *
    * alphaParam. For example, with 0.12 and n = 3 this is 0.88 + 0.76 + 0.64 = 2.28.
    */
   private float collapsedRangesTotalWidthFactor(float alphaParam, int rightRangeIdx) {
      float totalWidth = 0;
      for (int i = 1; i <= rightRangeIdx; i++) {
         // next range width factor = 1 - accumulated alpha
         totalWidth += 1 - i * alphaParam;
      }
      return totalWidth;
   }

   /**
    * Sums the scales of all ranges after rangeIdx; an index below -1 is treated as -1, which sums
    * every range. For example, scales [0.76, 0.88, 1] at index 0 give 1.88.
    */
   private float computeRightOffsetFactor(float[] scaling, int rangeIdx) {
      float width = 0;
      rangeIdx = Math.max(rangeIdx, -1);
      for (int i = scaling.length - 1; i > rangeIdx; i--) {
         width += scaling[i];
      }
      return width;
   }

   /**
    * Sums the scales of all ranges before rangeIdx; an index past the end sums every range.
    */
   private float computeLeftOffsetFactor(float[] scaling, int rangeIdx) {
      float width = 0;
      rangeIdx = Math.min(rangeIdx, scaling.length);
      for (int i = 0; i < rangeIdx; i++) {
         width += scaling[i];
      }
      return width;
   }

   private OnAnimationBarChangeListener listener;
   private VelocityTracker mVelocityTracker;
   private LegacyAnimationHostFragment parentHost;
   private AnimationOverlayHandler imageInterpolateOverlayHandler;
   /**
    * These four arrays are allocated by setData with one slot per scaled range and are indexed by
    * range index throughout onDraw and the touch handling.
    */
   private RectF[] collapsedRangeHitBoxes;
   private RectF[] visibleRangeHitBoxes;
   private float[] rangeBoxScale;
   private int[] rangeIndexZorder;
   /**
    * Width in pixels of one unscaled collapsed box; 0 in past-selector mode.
    */
   private int collapsedRangeWidth;

   /**
    * Called from every setTime. isUserInput is true only between ACTION_DOWN and ACTION_UP or
    * ACTION_CANCEL.
    */
   public static interface OnAnimationBarChangeListener {
      public void onSeekBarChanged(long time, GlobalRangeTransition transition, boolean isUserInput);
   }

   public LegacyAnimationScroller(final Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public LegacyAnimationScroller(final Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // A software layer gives the view its own bitmap, so the CLEAR transfer mode erases within
      // this view rather than what lies behind it.
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);

      // The three mode flags are read by position from the styled attribute set and fix the scale
      // and drawing mode for the view's lifetime.
      final TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrIds.attrIdSet156, defStyleAttr, 0);
      isPastSelector = ta.getBoolean(1, false);
      isDayScale = ta.getBoolean(0, false);
      isSnappingToDays = ta.getBoolean(2, false);
      ta.recycle();

      mScroller = new OverScroller(context);
      mScroller.setFriction(0.01f);

      final ViewConfiguration configuration = ViewConfiguration.get(context);
      // Fling thresholds and the tap slop come from the platform's scaled touch constants.
      mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
      mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
      mTouchSlop = configuration.getScaledTouchSlop();

      final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
      smallLineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics);
      float bigLineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, displayMetrics);
      float rangeNameTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics);
      shadowRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics);
      float lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics);
      float boxPaddingVert = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics);
      rangeLabelFadeDist = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, displayMetrics);

      if (isDayScale) {
         // Day scale maps one dp to ten minutes (INTERVAL_HOUR / 6). Otherwise one dp covers 70
         // seconds, or 10 seconds in past-selector mode. For example, at density 2 one hour spans
         // 3600000 * 2 / 70000, about 102.9 px.
         pixelPerMilli = displayMetrics.density / (AlarmManager.INTERVAL_HOUR / 6);
      } else {
         pixelPerMilli = (1.0f * displayMetrics.density / ((isPastSelector ? 10 : 70) * 1000));
      }

      if (!isInEditMode()) {
         // Sets the Stummfilm length to two hours in milliseconds, skipped in the layout editor
         // preview.
         AnimationsHelpers.setStummfilmLength(60 * 60 * 1000 * 2);
      }

      // Pixel width of one hour, truncated. onDraw uses it as the margin beyond each view edge.
      hourWidth = (long) (60 * 60 * 1000 * pixelPerMilli);
      rangeSelectionDuration = AlarmManager.INTERVAL_HOUR;
      // A collapsed box is as wide as 3000 seconds on the base scale. For example, at density 2
      // that is 3000000 * 2 / 70000 = 85.7, truncated to 85.
      collapsedRangeWidth = (int) (3000 * 1000 * pixelPerMilli);
      // Half of two hours' width minus 16 dp. For example, at density 2 that is (205.7 - 32) / 2,
      // truncated to 86.
      boxPaddingHoriz = (int) ((AlarmManager.INTERVAL_HOUR * 2 * pixelPerMilli - boxPaddingVert) / 2);
      if (isPastSelector) {
         collapsedRangeWidth = 0;
         boxPaddingHoriz = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, displayMetrics);
      }

      // Runs once before layout and again from onSizeChanged, since positions depend on the inner
      // height.
      calculateBarPositions();

      timePaint = new Paint();
      timePaint.setAntiAlias(true);
      timePaint.setTextSize(bigLineHeight);
      timePaint.setColor(Color.WHITE);
      timePaint.setTextAlign(Paint.Align.CENTER);
      timePaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

      datePaint = new Paint();
      datePaint.setAntiAlias(true);
      datePaint.setTextSize(bigLineHeight);
      datePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
      datePaint.setColor(Color.WHITE);
      datePaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

      linePaint = new Paint();
      linePaint.setAntiAlias(true);
      linePaint.setStrokeWidth(lineWidth);
      linePaint.setColor(Color.WHITE);
      linePaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

      baselinePaint = new Paint();
      baselinePaint.setAntiAlias(true);
      baselinePaint.setStrokeWidth(lineWidth);
      baselinePaint.setColor(0xffbbbbbb);
      baselinePaint.setShadowLayer(shadowRadius * 0.5f, 0, 0, shadowColor);

      // dash of four line widths, gap of two line widths
      final float[] intervals = new float[]{lineWidth * 4, lineWidth * 2};
      // One dash period, six line widths long, used to align the dash phase in onDraw.
      dashWaveLength = FloatArrayUtils.sum(intervals);
      Paint bp = new Paint(baselinePaint);
      bp.setPathEffect(new DashPathEffect(intervals, 0));
      baselinePaintDashed = bp;

      sectionLoadedPaint = new Paint();
      sectionLoadedPaint.setAntiAlias(true);
      sectionLoadedPaint.setStrokeWidth(lineWidth);
      sectionLoadedPaint.setColor(Color.WHITE);
      sectionLoadedPaintDashed = new Paint(sectionLoadedPaint);
      sectionLoadedPaintDashed.setPathEffect(new DashPathEffect(intervals, 0));

      circlePaint = new Paint();
      circlePaint.setStyle(Paint.Style.STROKE);
      circlePaint.setAntiAlias(true);
      circlePaint.setStrokeWidth(lineWidth);
      circlePaint.setColor(Color.WHITE);

      circleFillPaint = new Paint();
      circleFillPaint.setStyle(Paint.Style.FILL);
      circleFillPaint.setAntiAlias(true);
      circleFillPaint.setColor(ThemeUtil.resolveColorAttr(getContext(), R.attr.warningColor));
      circleFillPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

      rangeBoxPaint = new Paint();
      rangeBoxPaint.setAntiAlias(true);
      rangeBoxPaint.setStyle(Paint.Style.FILL);
      rangeBoxPaint.setColor(0x44111111);

      rangeBoxShadowPaint = new Paint();
      rangeBoxShadowPaint.setAntiAlias(true);
      rangeBoxShadowPaint.setStyle(Paint.Style.FILL);
      rangeBoxShadowPaint.setColor(0xff000000);
      rangeBoxShadowPaint.setShadowLayer(shadowRadius * 2, 0, 0, 0xff000000);

      rangeLabelPaint = new Paint();
      rangeLabelPaint.setAntiAlias(true);
      rangeLabelPaint.setTextSize(rangeNameTextSize);
      rangeLabelPaint.setColor(Color.WHITE);
      rangeLabelPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

      TextPaint textPaint = new TextPaint();
      textPaint.setAntiAlias(true);
      textPaint.setTextSize(rangeNameTextSize);
      textPaint.setColor(Color.WHITE);
      textPaint.setTextAlign(Paint.Align.CENTER);
      textPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

      clearPaint = new Paint();
      clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

      rangeBoxNameTextRect = new TextWrapper(textPaint);

      // Copies the loaded-section paint, then changes its colour and thickens it.
      rangeSelectionPaint = new Paint(sectionLoadedPaint);
      rangeSelectionPaint.setColor(getResources().getColor(R.color.time_range_selection_color, context.getTheme()));
      rangeSelectionPaint.setStrokeWidth(lineWidth * 8); // thick selection bar
   }

   /**
    * Static entry point to the private scaleRange; it also advances lastNonCompactRangeIndex on
    * the given scroller.
    */
   public static GlobalRange rescaleRange(LegacyAnimationScroller scroller, GlobalRange range) {
      return scroller.scaleRange(range);
   }

   private final float pixelPerMilli;

   /**
    * Pixel width of rangeSelectionDuration at compact density. For example, with one hour in
    * past-selector mode at density 2: 3600000 * 0.0002 / 6 = 120 px.
    */
   public int rangeSelectionXTranslation() {
      return (int) (rangeSelectionDuration * pixelPerMilli / 6f);
   }

   private float smallLineHeight;
   private float barY;
   private float timeY;
   private float dateY;
   private final float shadowRadius;
   private final float rangeLabelFadeDist;
   private boolean isPastSelector;
   private boolean isDayScale;
   private boolean isSnappingToDays;
   private long hourWidth;
   private int boxPaddingHoriz;
   private final Paint timePaint;
   private final Paint datePaint;
   private final Paint linePaint;
   private final Paint baselinePaint;
   private final Paint baselinePaintDashed;
   private final float dashWaveLength;
   private final Paint sectionLoadedPaint;
   private final Paint sectionLoadedPaintDashed;
   private final Paint circlePaint;
   private final Paint circleFillPaint;
   private final Paint rangeBoxPaint;
   private final Paint rangeBoxShadowPaint;
   private final Paint rangeLabelPaint;
   private final Paint clearPaint;
   private final Paint rangeSelectionPaint;

   /**
    * Reset to -1 by setData and raised by scaleRange for each non-compact range. onDraw uses it as
    * an index into ranges.
    */
   private int lastNonCompactRangeIndex;

   private TextWrapper rangeBoxNameTextRect;
   private long rangeSelectionDuration;

   private int getInnerWidth() {
      return getWidth() - getPaddingLeft() - getPaddingRight();
   }

   private int getInnerHeight() {
      return getHeight() - getPaddingTop() - getPaddingBottom();
   }

   private void calculateBarPositions() {
      // The bar sits at 3/8 of the inner height with time text 21 dp below it. Day scale puts
      // dates below the bar; otherwise dates go above it.
      barY = getInnerHeight() * 3.0f / 8;
      timeY = barY + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()) * 1.5f;
      if (isDayScale) {
         dateY = barY + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()) + smallLineHeight;
      } else {
         dateY = barY - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
      }
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      calculateBarPositions();
   }

   /**
    * Written by onDraw as the selected range's screen edges and read by getAlphaForXPos. A local
    * variable in onDraw shadows rightBound, hence this.rightBound there.
    */
   private int leftBound;
   private int rightBound;
   private float touchX;

   private boolean isUserInput = false;

   private int mActivePointerId;

   /**
    * Reuses one tracker across gestures instead of obtaining a new one per touch.
    */
   private void initOrResetVelocityTracker() {
      if (mVelocityTracker == null) {
         mVelocityTracker = VelocityTracker.obtain();
      } else {
         mVelocityTracker.clear();
      }
   }

   /**
    * Re-applies the current time through setTime so it is clamped into the new bounds, which also
    * notifies the listener.
    */
   public void setTimeBounds(long from, long to) {
      leftBoundary = from;
      rightBoundary = to;
      setTime(currAnimationRangeTime.getTime());
      invalidate();
   }

   public long getLeftBoundary() {
      return leftBoundary;
   }

   public long getRightBoundary() {
      return rightBoundary;
   }

   public void setParentHost(LegacyAnimationHostFragment parentHost) {
      this.parentHost = parentHost;
   }

   /**
    * Clamps the time, keeps the existing transition and notifies the listener, but does not
    * invalidate; callers do that. For example, with bounds [1000, 5000], 7000 becomes 5000.
    */
   public void setTime(long time) {
      time = Math.min(rightBoundary, Math.max(leftBoundary, time));
      currAnimationRangeTime = new AnimationRangeTime(time, currAnimationRangeTime.getRangeTransition());
      if (ranges != null) {
         currentX = AnimationsHelpers.xForAnimationRangeTime(currAnimationRangeTime, ranges);
      }

      if (listener != null) {
         listener.onSeekBarChanged(time, currAnimationRangeTime.getRangeTransition(), isUserInput);
      }
   }

   /**
    * Tells the host to enable autostart; computeScroll does the actual stepping while the flag is
    * set.
    */
   public void startAnimation() {
      if (parentHost != null) {
         parentHost.setAutostartEnabled(true);
      }
      animationRunning = true;
      invalidate();
   }

   public void stopAnimation() {
      if (parentHost != null) {
         parentHost.setAutostartEnabled(false);
      }
      // Resetting animationLastRun makes the first frame after a restart advance by zero, and any
      // fling is aborted.
      animationRunning = false;
      animationLastRun = 0;
      if (!mScroller.isFinished()) {
         mScroller.abortAnimation();
      }
      invalidate();
   }

   private final PointF touchDownPos = new PointF();
   private long animationLastRun;
   private boolean animationRunning;
   private final float mTouchSlop;

   @Override
   public boolean onTouchEvent(MotionEvent e) {
      // Every event is consumed, even before data arrives.
      if (ranges == null) {
         return true;
      }

      final int action = e.getAction();

      switch (action) {
         case MotionEvent.ACTION_DOWN:
            isUserInput = true;
            wasAnimationRunningOnTouch = isAnimationRunning();
            // A second touch within the double-tap timeout, while nothing animates, starts the
            // animation. Otherwise the touch stops any animation or fling and begins tracking a
            // drag.
            if (pendingDoubleTap != null && !pendingDoubleTap.isExpired() && !wasAnimationRunningOnTouch) {
               startAnimation();
            } else {
               if (!mScroller.isFinished()) {
                  mScroller.abortAnimation();
               }
               stopAnimation();

               initOrResetVelocityTracker();
               mVelocityTracker.addMovement(e);

               touchX = e.getX();

               mActivePointerId = e.getPointerId(0);
               touchDownPos.set(e.getX(), e.getY());
            }
            break;
         case MotionEvent.ACTION_MOVE: {
            final float x = e.getX();

            // Dragging is inverted: the finger delta is added to the current global x, so moving
            // left advances time. The transition the lookup returns replaces the current one
            // before setTime.
            AnimationRangeTime dragTime = AnimationsHelpers.timeForCurrentX(AnimationsHelpers.xForAnimationRangeTime(currAnimationRangeTime, ranges) + (touchX - x), ranges);
            currAnimationRangeTime = dragTime;
            setTime(currAnimationRangeTime.getTime());
            invalidate();
            touchX = x;
            if (mVelocityTracker != null) {
               mVelocityTracker.addMovement(e);
            }
            break;
         }
         case MotionEvent.ACTION_UP: {
            // A tap is a gesture whose Manhattan distance from the down point stays under the
            // touch slop.
            if (Math.abs(touchDownPos.x - e.getX()) + Math.abs(touchDownPos.y - e.getY()) < mTouchSlop) {
               if (pendingDoubleTap != null && pendingDoubleTap.isExpired()) {
                  pendingDoubleTap = null;
               }
               for (int i = 0; i < collapsedRangeHitBoxes.length; i++) {
                  RectF collapsedRangeHitBox = collapsedRangeHitBoxes[i];
                  // Tapping a collapsed box jumps one millisecond inside the far edge of that
                  // range: the end of a range stacked left, or the start of one stacked right. The
                  // transition is cleared.
                  if (collapsedRangeHitBox.contains(touchDownPos.x, touchDownPos.y)) {
                     currAnimationRangeTime = new AnimationRangeTime(currAnimationRangeTime.getTime(), null);
                     if (collapsedRangeHitBox.right <= getInnerWidth() / 2) {
                        setTime(ranges.get(i).getEnd() - 1);
                     } else if (collapsedRangeHitBox.left >= getInnerWidth() / 2) {
                        setTime(ranges.get(i).getStart() + 1);
                     }
                     return true;
                  }
               }

               for (int i = 0; i < visibleRangeHitBoxes.length; i++) {
                  RectF visibleRangeHitBox = visibleRangeHitBoxes[i];
                  // The same jump applies to visible boxes, except the one that covers the centre.
                  if (visibleRangeHitBox.contains(touchDownPos.x, touchDownPos.y) && !visibleRangeHitBox.contains(centerX, touchDownPos.y)) {
                     currAnimationRangeTime = new AnimationRangeTime(currAnimationRangeTime.getTime(), null);
                     if (visibleRangeHitBox.right <= getInnerWidth() / 2) {
                        setTime(ranges.get(i).getEnd() - 1);
                     } else if (visibleRangeHitBox.left >= getInnerWidth() / 2) {
                        setTime(ranges.get(i).getStart() + 1);
                     }
                     return true;
                  }
               }

               // Only a tap that hit no box and did not interrupt an animation can arm a double
               // tap.
               if (!wasAnimationRunningOnTouch && pendingDoubleTap == null) {
                  pendingDoubleTap = new PendingDoubleTap();
               }
            } else if (mVelocityTracker != null) {
               // Compute the current velocity
               mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
               // Velocity is in pixels per second and is negated to match the inverted drag
               // direction.
               int initialVelocity = (int) mVelocityTracker.getXVelocity(mActivePointerId);
               if (Math.abs(initialVelocity) > mMinimumVelocity) {
                  fling(-initialVelocity);
               }
            }
            isUserInput = false;
            break;
         }
         case MotionEvent.ACTION_CANCEL:
            isUserInput = false;
            break;
      }

      return true;
   }

   private void fling(int velocityX) {
      int currentXpos = (int) AnimationsHelpers.xForAnimationRangeTime(currAnimationRangeTime, ranges);

      // The fling runs in global x between 0 and scrollRange; computeScroll turns its positions
      // back into times.
      mScroller.fling(currentXpos, 0, velocityX, 0, 0, scrollRange, 0, 0, 0, getInnerHeight() / 2);
      postInvalidateOnAnimation();
   }

   @Override
   public void computeScroll() {
      // A running animation takes priority over a fling. With an overlay handler, the handler
      // supplies the next time and transition for the elapsed milliseconds. Otherwise the timeline
      // advances 3200 ms per real ms, so a 16 ms frame moves it 51.2 seconds.
      if (animationRunning) {
         long timestamp = System.currentTimeMillis();
         long timeDiff = animationLastRun == 0 ? 0 : (timestamp - animationLastRun);
         final AnimationRangeTime timeWithTransition;
         if (imageInterpolateOverlayHandler != null) {
            timeWithTransition = imageInterpolateOverlayHandler.nextTimeStep(timeDiff);
            setTime(timeWithTransition.getTime(), timeWithTransition.getRangeTransition());
         } else {
            setTime(getTime() + 3200 * timeDiff);
         }
         animationLastRun = timestamp;
         postInvalidateOnAnimation();
         return;
      }

      if (mScroller.computeScrollOffset()) {
         AnimationRangeTime timeForCurrentX = AnimationsHelpers.timeForCurrentX(mScroller.getCurrX(), ranges);
         // Fling positions that map to a time of 0 or below are ignored, but the frame loop
         // continues until the scroller finishes.
         if (timeForCurrentX.getTime() > 0) {
            currAnimationRangeTime = timeForCurrentX;
            setTime(currAnimationRangeTime.getTime());
         }
         postInvalidateOnAnimation();
      }
   }

   public void setTime(long time, GlobalRangeTransition transition) {
      // The transition is swapped in first, because the one-argument setTime keeps whatever
      // transition is current.
      currAnimationRangeTime = new AnimationRangeTime(currAnimationRangeTime.getTime(), transition);
      setTime(time);
   }

   public double getCurrentScrollX() {
      // Distance from the current position to the end of the scroll range.
      return scrollRange - currentX;
   }

   private int getViewXforSectionEnd(long end, double scrollX) {
      // Global x is turned into view x by subtracting the scroll position and adding half the
      // inner width, which puts currentX at the centre. Ends are measured one millisecond earlier,
      // starts one millisecond later.
      return (int) (AnimationsHelpers.xForSectionEnd(end - 1, end, ranges) - scrollX + (getInnerWidth() / 2));
   }

   private int getViewXforSectionStart(long start, double scrollX) {
      return (int) (AnimationsHelpers.xForSectionStart(start + 1, ranges) - scrollX + (getInnerWidth() / 2));
   }

   private int getViewXforTime(long time, double scrollX) {
      return (int) (getGlobalXforTime(time) - scrollX + (getInnerWidth() / 2));
   }

   private OverScroller mScroller;

   private float centerX;
   private int mMinimumVelocity;
   private int mMaximumVelocity;

   private AnimationRangeTime tmpAnimationRangeTime = new AnimationRangeTime(0, null);

   private int getGlobalXforTime(long time) {
      // Reuses the previous lookup's transition and overwrites tmpAnimationRangeTime on each call.
      return (int) AnimationsHelpers.xForAnimationRangeTime(tmpAnimationRangeTime = new AnimationRangeTime(time, tmpAnimationRangeTime.getRangeTransition()), ranges);
   }

   /**
    * A DataSection reports its own flag, and a ZipSection defers to one of its section layers. Any
    * other section counts as not loaded and gets the baseline paint.
    */
   private boolean isLoaded(Section s) {
      if (s instanceof DataSection) {
         return ((DataSection) s).isLoaded();
      }
      if (s instanceof ZipSection) {
         return s.getSectionLayer("").isLoaded();
      }
      return false;
   }

   /**
    * Returns 0 to 255. Content between leftBound and rightBound stays opaque. Left of the
    * selection, the nearest visible box ending at or right of xpos decides the dimming. During a
    * transition, the from-range dims by 155 * progress and other ranges by 155. Without a
    * transition, it dims only if that box ends left of the centre. For example, progress 0.25
    * gives 255 - 38.75 = 216.25.
    */
   private float getAlphaForXPos(final float xpos) {
      float alpha = 255;
      if (xpos < leftBound) {
         int idx = -1;
         float minDist = 1e7f;
         for (int i = 0; i < visibleRangeHitBoxes.length; i++) {
            RectF visibleRangedHitBox = visibleRangeHitBoxes[i];
            if (visibleRangedHitBox.left == 0 && visibleRangedHitBox.right == 0) {
               continue;
            }
            float dist = visibleRangedHitBox.right - xpos;
            if (dist < 0) {
               continue;
            }
            if (dist < minDist) {
               idx = i;
               minDist = dist;
            }
         }
         if (idx == -1) {
            return 255;
         }
         final GlobalRangeTransition rangeTransition = currAnimationRangeTime.getRangeTransition();
         if (rangeTransition != null) {
            if (rangeTransition.getFromRange().getStart() == ranges.get(idx).getStart()) {
               alpha = (float) (155 * rangeTransition.getProgress());
            } else {
               alpha = 155;
            }
         } else if (visibleRangeHitBoxes[idx].right - boxPaddingHoriz < centerX) {
            alpha = 155;
         } else {
            return 255;
         }
         return 255 - alpha;
      }
      // Mirror for the right side, using each box's left edge and 1 - progress for the to-range.
      if (xpos > rightBound) {
         int idx = -1;
         float minDist = 1e7f;
         for (int i = 0; i < visibleRangeHitBoxes.length; i++) {
            RectF visibleRangedHitBox = visibleRangeHitBoxes[i];
            if (visibleRangedHitBox.left == 0 && visibleRangedHitBox.right == 0) {
               continue;
            }
            float dist = xpos - visibleRangedHitBox.left;
            if (dist < 0) {
               continue;
            }
            if (dist < minDist) {
               idx = i;
               minDist = dist;
            }
         }
         if (idx == -1) {
            return 255;
         }
         final GlobalRangeTransition rangeTransition = currAnimationRangeTime.getRangeTransition();
         if (rangeTransition != null) {
            if (rangeTransition.getToRange().getStart() == ranges.get(idx).getStart()) {
               alpha = (float) (155 * (1 - rangeTransition.getProgress()));
            } else {
               alpha = 155;
            }
         } else if (centerX < visibleRangeHitBoxes[idx].left - boxPaddingHoriz) {
            alpha = 155;
         } else {
            return 255;
         }
         return 255 - alpha;
      }
      return alpha;
   }

   public boolean isAnimationRunning() {
      return animationRunning;
   }

   /**
    * An alpha within [0, 1] is a fraction and anything else is on the 0 to 255 scale, so exactly 1
    * means fully opaque. The shadow's alpha is scaled by the same fraction. For example, 127.5
    * gives paint alpha 128 and shadow alpha 102 * 0.5 = 51.
    */
   private void setAlphaWithShadow(Paint paint, float alpha, float radius, float dx, float dy, int shadowColor) {
      final float alphaFactor;
      if (alpha >= 0f && alpha <= 1f) {
         paint.setAlpha(Math.round(alpha * 255f));
         alphaFactor = alpha;
      } else {
         paint.setAlpha(Math.round(alpha));
         alphaFactor = alpha / 255f;
      }
      int newSh = (int) (Color.alpha(shadowColor) * alphaFactor) << 24 | (shadowColor & 0x00ffffff);
      paint.setShadowLayer(radius, dx, dy, newSh);
   }

   public void setOnAnimationBarChangeListener(OnAnimationBarChangeListener onAnimationBarChangeListener) {
      this.listener = onAnimationBarChangeListener;
   }

   /**
    * Must be called before setData; it also decides which ranges are compact.
    */
   public void setNow(long now) {
      this.now = now;
   }

   /**
    * Returns 0 before any data was set.
    */
   public long getFirstSectionEndTime() {
      if (sections == null) {
         return 0;
      }
      return sections.get(0).getEnd();
   }

   /**
    * The default, set in the constructor, is one hour; it feeds rangeSelectionXTranslation.
    */
   public void setRangeSelectionDuration(long rangeSelectionDuration) {
      this.rangeSelectionDuration = rangeSelectionDuration;
   }

   public void setImageInterpolateOverlayHandler(AnimationOverlayHandler ioHandler) {
      this.imageInterpolateOverlayHandler = ioHandler;
   }

   public void setData(ArrayList<Section> sections, ArrayList<GlobalRange> ranges) {
      // Without now, scaleRange could not tell compact ranges apart, so the call fails early.
      if (now == -1) {
         throw new IllegalStateException("set now timestamp pls");
      }
      lastNonCompactRangeIndex = -1;
      // Each range goes through the mapper and the null filter into a new list. The counter is
      // reset first so that only this batch advances it.
      ArrayList res = ranges.stream()
         .map(new LegacyAnimationScrollerMapper(LegacyAnimationScroller.this))
         .filter(new NonNullRangePredicate())
         .collect(Collectors.toCollection(new ArrayListSupplier<>()));

      this.sections = sections;
      this.ranges = res;

      // All per-range arrays are sized to the filtered list, matching the indices onDraw and the
      // touch handling use.
      scrollRange = (int) AnimationsHelpers.totalLength(res);
      collapsedRangeHitBoxes = new RectF[res.size()];
      for (int i = 0; i < collapsedRangeHitBoxes.length; i++) {
         collapsedRangeHitBoxes[i] = new RectF();
      }
      visibleRangeHitBoxes = new RectF[res.size()];
      for (int i = 0; i < visibleRangeHitBoxes.length; i++) {
         visibleRangeHitBoxes[i] = new RectF();
      }
      rangeBoxScale = new float[res.size()];
      rangeIndexZorder = new int[res.size()];
   }

   /**
    * Reused on every frame so drawing allocates no rectangles.
    */
   private final RectF visibleRangesClipBounds = new RectF();
   private final RectF drawRect = new RectF();
}
