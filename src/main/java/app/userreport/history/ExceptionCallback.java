/*
 * Callback that casts its argument to Exception, passes it to the fragment's handleError, and
 * returns kotlin Unit as the result.
 */
package app.userreport.history;

import functions.Function2;

public final class ExceptionCallback implements Function2 {
    public final UserReportPhotosFragment owner;

    public ExceptionCallback(UserReportPhotosFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(Object exception) {
        owner.handleError((Exception) exception);
        return kotlin.Unit.INSTANCE;
    }
}
