/*
 * Runnable that calls UserReportHistoryFragment.reloadHistoryStatic for the held fragment each
 * time it runs.
 */
package app.userreport.history;

public final class ItemsRefresher implements Runnable {
    public final UserReportHistoryFragment fragment;

    public ItemsRefresher(UserReportHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        UserReportHistoryFragment.reloadHistoryStatic(fragment);
    }
}
