package app.userreport.ui;

import androidx.recyclerview.widget.DiffUtil;

import de.weldaro.ixvilin.controller.userreport.items.detail.UserReportDetailItem;

import java.util.List;

/**
 * Diffs detail rows for setItems; positions index the old and new lists respectively.
 */
public class DetailItemDiffCallback extends DiffUtil.Callback {

    List<UserReportDetailItem> oldItems;
    List<UserReportDetailItem> newItems;

    public DetailItemDiffCallback(List<UserReportDetailItem> oldItems, List<UserReportDetailItem> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    // Compares the old and new item by equality.
    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        return oldItems.get(oldPosition).equals(newItems.get(newPosition));
    }

    // Compares the content keys of the old and new item.
    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        // Keys are compared with ==, so for boxed or object keys this is identity, not equals.
        return oldItems.get(oldPosition).getContentKey() == newItems.get(newPosition).getContentKey();
    }

    // Size of the new list.
    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    // Size of the old list.
    @Override
    public int getOldListSize() {
        return oldItems.size();
    }
}
