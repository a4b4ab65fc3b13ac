/*
 * Captures a category holder and its row's category at bind time, and on click hands both, with
 * the clicked view, to the holder's static handler.
 */
package app.userreport.ui;

import android.view.View;

import app.report.UserReportHolder;

public final class CategoryClickListener implements View.OnClickListener {
    public final CategoryAdapter.CategoryViewHolder holder;
    public final UserReportHolder category;

    public CategoryClickListener(CategoryAdapter.CategoryViewHolder holder, UserReportHolder category) {
        this.holder = holder;
        this.category = category;
    }

    @Override
    public final void onClick(View v) {
        CategoryAdapter.CategoryViewHolder.onItemClick(holder, category, v);
    }
}
