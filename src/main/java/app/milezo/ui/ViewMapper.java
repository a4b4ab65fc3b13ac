/*
 * Kotlin Function1 that ignores its argument, calls the held fragment's publishReport, and returns
 * Unit.
 */
package app.milezo.ui;

import kotlin.jvm.functions.Function1;
import android.view.View;

public final class ViewMapper implements Function1 {
    public final SolvotiaReportPublishFragment owner;

    public ViewMapper(SolvotiaReportPublishFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        owner.publishReport();
        return kotlin.Unit.INSTANCE;
    }
}
