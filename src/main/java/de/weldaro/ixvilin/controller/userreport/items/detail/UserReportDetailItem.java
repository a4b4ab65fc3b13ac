package de.weldaro.ixvilin.controller.userreport.items.detail;

import androidx.annotation.Nullable;

/**
 * Base of the rows of the weather report attribute list (UserReportDetailAdapter): each row names
 * its layout through getViewType and carries a content key that stays the same while the row shows
 * the same thing (DetailItemDiffCallback compares the keys to match rows, equals to compare
 * contents).
 */
public abstract class UserReportDetailItem {

    public enum ViewType {
        USER_REPORT_HEADER_ITEM,
        USER_REPORT_CHECKBOX_ITEM,
        USER_REPORT_TYPE_RADIO_BUTTON_ITEM,
        USER_REPORT_CHECKBOX_WITH_RADIO_BUTTONS,
        USER_REPORT_ADDITIONAL_ATTRIBUTE_RADIOBUTTON_ITEM
    }

    private final int contentKey;

    protected UserReportDetailItem(int contentKey) {
        this.contentKey = contentKey;
    }

    public abstract ViewType getViewType();

    public int getContentKey() {
        return contentKey;
    }

    @Override
    public boolean equals(@Nullable Object what) {
        if (this == what) return true;
        if (what == null || getClass() != what.getClass()) return false;
        return contentKey == ((UserReportDetailItem) what).contentKey;
    }

    @Override
    public int hashCode() {
        return 31 * getClass().hashCode() + contentKey;
    }
}
