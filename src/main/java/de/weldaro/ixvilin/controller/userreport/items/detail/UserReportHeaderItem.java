/*
 * Describes a title-only header row of the report detail list. The base item is keyed by its
 * string resource id, and a header equals another only when both the base check and that id agree.
 */
package de.weldaro.ixvilin.controller.userreport.items.detail;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

public class UserReportHeaderItem extends UserReportDetailItem {

    @Override
    public UserReportDetailItem.ViewType getViewType() {
        return ViewType.USER_REPORT_HEADER_ITEM;
    }

    @StringRes
    private final int titleResource;

    /**
     * Headers with the same title resource get the same base key.
     */
    public UserReportHeaderItem(@StringRes int titleResource) {
        super(titleResource);
        this.titleResource = titleResource;
    }

    @StringRes
    public int getTitleResource() {
        return titleResource;
    }

    @Override
    public boolean equals(@Nullable Object what) {
        if (this == what) return true;
        if (what == null || getClass() != what.getClass()) return false;
        if (!super.equals(what)) return false;
        final UserReportHeaderItem that = (UserReportHeaderItem) what;
        return titleResource == that.titleResource;
    }
}
