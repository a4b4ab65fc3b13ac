/*
 * Shows the avalanche popup and the storm-surge popup in a bare FrameLayout and reads back every
 * text they render. texts() flattens the views depth-first, so the tests can check both content
 * and order with substring searches. The avalanche test checks how a coded level and a list of
 * direction flags become text. The storm-surge test checks that the preselected warning comes
 * first and that dismiss clears the padding and the root.
 */
package popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.shared.map.AvalanchesWarningEntry;
import de.weldaro.ixvilin.shared.map.WarningEntry;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class MapPopupTest {
	private final Context context = ApplicationProvider.getApplicationContext();

	/**
	 * Walks the views depth-first, parent first, and appends each TextView's text followed by '|'.
	 * This turns a view tree into one searchable string such as "a|b|".
	 */
	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}

	/**
	 * Only id, level and event vary between calls; the other fields, including both
	 * epoch-millisecond times, are fixed.
	 */
	private static WarningEntry warning(String id, int level, String event) {
		return new WarningEntry(11, level, null, event, "Beschreibung", null, null, null, null, null,
				1797141600000L, 1797170400000L, null, 0, id, null);
	}

	@Test
	public void avalancheLevelsAreCodedFortyPlusTheLevel() {
		FrameLayout root = new FrameLayout(context);
		// The height callback is a Kotlin function type, so from Java it must return
		// Unit.INSTANCE.
		AvalanchesPopupHandler popup = new AvalanchesPopupHandler(root, v -> { }, height -> Unit.INSTANCE);
		// The direction list has ones at positions 0, 1 and 7; the expected output for it is "N,
		// NO, NW".
		popup.show("Werdenfels", new AvalanchesWarningEntry(43, 40, null, null, null, null, "Triebschnee", null, null, null,
				"oberhalb 1600 m", "unterhalb 1600 m", new ArrayList<>(Arrays.asList(1, 1, 0, 0, 0, 0, 0, 1)), "BYAL-04"));

		String shown = texts(root);
		// Coded level 43 is expected to be shown as warning level 3 with the word "erheblich".
		assertTrue(shown, shown.contains(context.getString(R.string.common_warning) + " 3 erheblich"));
		// Level 40 and below carry no danger level: only the elevation limit is shown.
		assertTrue(shown, shown.contains("|unterhalb 1600 m|"));
		assertTrue(shown, shown.contains("N, NO, NW"));
	}

	@Test
	public void preselectedWarningComesFirstAndClosingGivesBackThePadding() {
		FrameLayout root = new FrameLayout(context);
		// Starts at -1 so that a final value of 0 proves the callback ran with height 0.
		AtomicInteger padding = new AtomicInteger(-1);
		SturmflutPopupHandler popup = new SturmflutPopupHandler(root, v -> { }, new SturmflutPopupHandler.Listener() {
			@Override
			public void onSeeIdSelected(String seeid) {
			}

			@Override
			public void onWarningSelected(WarningEntry warning) {
			}
		}, height -> {
			padding.set(height);
			return Unit.INSTANCE;
		});
		// The list is given in the order a, b; true and the id "b" ask for b to be preselected.
		popup.show("Warnungen", new ArrayList<>(Arrays.asList(warning("a", 2, "STURMFLUT"), warning("b", 3, "SCHWERE STURMFLUT"))), true, "b");

		String shown = texts(root);
		// The pipes make "|STURMFLUT|" match only warning a's whole text, not the tail of "SCHWERE
		// STURMFLUT". The check therefore requires b's text to come before a's.
		assertTrue(shown, shown.indexOf("SCHWERE STURMFLUT") < shown.indexOf("|STURMFLUT|"));
		assertTrue(popup.isShowing());

		popup.dismiss();
		assertFalse(popup.isShowing());
		// Dismissing reports a height of 0 through the padding callback.
		assertEquals(0, padding.get());
		// Dismissing also removes the popup's views from the root.
		assertEquals(0, root.getChildCount());
	}
}
