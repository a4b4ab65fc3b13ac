/*
 * Callback that casts its argument to View and returns the result of
 * UserReportPublishFragment2.onSubmitClicked for that view and the held fragment.
 */
package app.userreport.history;

import android.view.View;

import functions.Function2;

public final class ViewCallback implements Function2 {
    public final UserReportPublishFragment2 owner;

    public ViewCallback(UserReportPublishFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(Object view) {
        return UserReportPublishFragment2.onSubmitClicked(owner, (View) view);
    }
}
