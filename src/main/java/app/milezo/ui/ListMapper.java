/*
 * Kotlin Function1 that casts its argument to a List, passes it to the held fragment's
 * showReports, and returns Unit.
 */
package app.milezo.ui;

import kotlin.jvm.functions.Function1;
import java.util.List;

public final class ListMapper implements Function1 {
    public final MilezoPhotosFragment owner;

    public ListMapper(MilezoPhotosFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        owner.showReports((List) value);
        return kotlin.Unit.INSTANCE;
    }
}
