/*
 * Click listener bound to one SearchFormBinding at construction; each click calls
 * UserReportPublishFragment2.onRemoveImageClick with the held fragment, that binding and the
 * clicked view.
 */
package app.userreport.history;

import android.view.View;

import app.ui.binding.SearchFormBinding;

public final class ItemClickListener implements View.OnClickListener {
    public final UserReportPublishFragment2 fragment;
    public final SearchFormBinding item;

    public ItemClickListener(UserReportPublishFragment2 fragment, SearchFormBinding item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        UserReportPublishFragment2.onRemoveImageClick(fragment, item, v);
    }
}
