package de.weldaro.ixvilin.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Greedy word-wrapper: layout() fills parallel start/end index arrays, draw() renders them; layout
 * must run before draw.
 */
public class TextWrapper {

	private Paint paint;

	private int[] lineStarts;
	private int[] lineEnds;
	private int lineCount;
	private int textHeight;

	private Rect bounds = new Rect();

	private String text = null;

	private Paint.FontMetricsInt fontMetrics;
	private boolean ellipsized;

	/**
	 * Hard cap on stored lines; reaching it marks the text as ellipsized.
	 */
	private static int MAX_LINES = 256;

	public TextWrapper(Paint paint) {
		lineStarts = new int[MAX_LINES];
		lineEnds = new int[MAX_LINES];
		lineCount = 0;
		textHeight = 0;
		text = null;
		ellipsized = false;
		fontMetrics = paint.getFontMetricsInt();
		this.paint = paint;
	}

	public void draw(Canvas canvas, int offsetX, int offsetY) {
		// textHeight stays 0 until layout stores a line, so nothing is drawn before a successful
		// layout.
		if(0 == textHeight) return;

		Paint.FontMetricsInt fm = fontMetrics;
		int y = -fm.ascent;
		int h = fm.descent + fm.leading;
		int lastLine = lineCount - 1;
		for (int line = 0; line < lineCount; line++) {
			// The last line loses its final three characters for "..." only when it has more than
			// three; shorter lines are drawn unchanged.
			String s = ellipsized && line == lastLine && lineEnds[line] - lineStarts[line] > 3 ?
					text.substring(lineStarts[line], lineEnds[line] - 3) + "..." :
					text.substring(lineStarts[line], lineEnds[line]);

			int baseline = offsetY + y;
			canvas.drawText(s, offsetX, baseline, paint);
			// Each baseline advances by ascent + descent + leading, matching the height summed in
			// layout.
			offsetY = baseline + h;
		}
	}

	public int layout(String text, int maxWidth, int maxHeight)
	{
		lineCount = 0;
		textHeight = 0;
		this.text = text;
		ellipsized = false;

		// Measure a narrow character to estimate the maximum number of characters per line.
		paint.getTextBounds("i", 0, 1, bounds);

		// Upper bound on characters per line taken from the width of "i"; a zero-width result
		// would throw here.
		int maxCharsProbe = maxWidth / bounds.width();

		int textLength = text.length();
		// Empty text returns 0 after state is reset, so a later draw does nothing.
		if( textLength < 1) return 0;
		final Paint.FontMetricsInt fm = fontMetrics;

		// Line height without leading; leading is added only between lines.
		final int h = -fm.ascent + fm.descent;
		int start = 0;
		int end = Math.min(maxCharsProbe, textLength);

		while(start < textLength)
		{
			// Skip leading whitespace
			while (start < textLength) {
				final char c = text.charAt(start);
				if (c == '\n' || c == '\r' || c == '\t' || c == ' ')
					start++;
				else
					break;
			}

			// Starting previous above end lets the first pass run; the loop stops once end no
			// longer shrinks.
			int previous = end + 1;
			while( start < end && end < previous)
			{
				// Check for newline....
				int indexOfNewline = text.indexOf("\n", start);
				paint.getTextBounds(text, start, end, bounds);

				// Keep the line if it fits and contains no newline,
				// otherwise cut it.
				if ((indexOfNewline < start || indexOfNewline >= end)
						&& bounds.width() <= maxWidth) {
					break;
				}

				// Without a newline inside the line, break after the last space or dash; a space
				// wins unless a dash follows it.
				if( indexOfNewline < start || indexOfNewline > end - 1)
				{
					// No newline, look for a space or a dash...
					final int idxSpaceInLine = text.lastIndexOf(" ", end - 1);
					final int idxDashInLine = text.lastIndexOf("-", end - 1);
					if(idxSpaceInLine > start &&
							(idxDashInLine < start || idxSpaceInLine > idxDashInLine)) {
						indexOfNewline = idxSpaceInLine;
					} else if(idxDashInLine > start) {
						indexOfNewline = idxDashInLine;
					}
				}

				// Remember the current end so the loop stops once it makes no progress
				previous = end;

				// Cut the line,
				// cut at a whitespace if there is one
				if( indexOfNewline >= start && indexOfNewline <= end - 1 ) {
					// Skip Characters...
					final char lastChar = text.charAt(end - 1);
					// A line ending in space or newline is cut before the break character,
					// otherwise just after it, so a dash stays on its line.
					end = (lastChar == '\n' || lastChar == ' ') ? indexOfNewline : indexOfNewline + 1;
				} else {
					// Cut whatever there's in the end...
					end--;
				}
			}

			if( start < end )
			{
				// Trim trailing whitespace off the line (trailing newline or space)
				final int offset = (end < textLength) ? (text.charAt(end - 1) == '\n' || text.charAt(end - 1) == ' ' ? 1 : 0) : 0;
				// A line that would exceed maxHeight is not stored; the previous line is drawn
				// ellipsized instead.
				if (textHeight + h > maxHeight) {
					ellipsized = true;
					break;
				} else {
					lineStarts[lineCount] = start;
					lineEnds[lineCount] = end - offset;

					lineCount++;

					if (lineCount >= MAX_LINES) {
						ellipsized = true;
						break;
					}

					// Leading is added between lines only, so one line is exactly ascent + descent
					// tall.
					if (textHeight > 0) {
						textHeight += fontMetrics.leading;
					}
					textHeight += h;

					start = end;

					if( start < textLength ) {
						// The next line starts probing from the full remaining text, not from the
						// narrow-character estimate.
						end = textLength;
					}
					else {
						break;
					}
				}
			}
			else {
				break;
			}
		}

		return textHeight;
	}
}
