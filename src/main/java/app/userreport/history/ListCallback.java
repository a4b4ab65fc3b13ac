/*
 * Callback that casts its argument to a raw List, hands it to the fragment's handleReports, and
 * returns kotlin Unit as the result.
 */
package app.userreport.history;

import functions.Function2;

import java.util.List;

public final class ListCallback implements Function2 {
    public final UserReportPhotosFragment owner;

    public ListCallback(UserReportPhotosFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(Object list) {
        owner.handleReports((List) list);
        return kotlin.Unit.INSTANCE;
    }
}
