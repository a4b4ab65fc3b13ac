/*
 * Checks that DividerTextBinding.bind throws a NullPointerException naming the resource of the
 * first required view that is absent from the root.
 */
package viewutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.test.core.app.ApplicationProvider;

import app.ui.binding.DividerTextBinding;

import de.weldaro.ixvilin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewFinderTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void bindingNamesTheFirstMissingView() {
        LinearLayout root = new LinearLayout(context);
        View top = new View(context);
        top.setId(R.id.dividerTop);
        // Only dividerTop is added, so dividerBottom is the view bind cannot find.
        root.addView(top);

        NullPointerException e = assertThrows(NullPointerException.class, () -> DividerTextBinding.bind(root));
        // getResourceName gives the full "package:id/name" form, which the message must contain.
        assertEquals("Missing required view with ID: " + context.getResources().getResourceName(R.id.dividerBottom),
            e.getMessage());
    }
}
