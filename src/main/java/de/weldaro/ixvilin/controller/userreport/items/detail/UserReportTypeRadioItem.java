/*
 * Describes the radio group row for choosing a report type: the available type attributes, the
 * chosen one, and the listener to notify. The base item is keyed by the hash of the array.
 * Equality adds the choice array and the listener to the base check but not the chosen attribute,
 * so a new selection alone leaves two items equal.
 */
package de.weldaro.ixvilin.controller.userreport.items.detail;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldaro.ixvilin.controller.userreport.UserReportTypeAttribute;

import app.userreport.history.UserReportAttributesFragment;

import java.util.Arrays;
import java.util.Objects;

public class UserReportTypeRadioItem extends UserReportDetailItem {

    @NonNull
    private final UserReportTypeAttribute[] attributes;
    /**
     * Unlike the additional-attribute group, the chosen type is marked non-null, so one option is
     * expected to be chosen at all times.
     */
    @NonNull
    private final UserReportTypeAttribute attribute;
    @NonNull
    private final UserReportAttributesFragment.TypeListener listener;

    public UserReportTypeRadioItem(@NonNull UserReportTypeAttribute[] attributes,
                            @NonNull UserReportAttributesFragment.TypeListener listener,
                            @NonNull UserReportTypeAttribute attribute) {
        // Arrays.hashCode is order-sensitive, so a reordered array gives a different key even when
        // it holds the same types.
        super(Arrays.hashCode(attributes));
        this.attributes = attributes;
        this.listener = listener;
        this.attribute = attribute;
    }

    @Override
    public UserReportDetailItem.ViewType getViewType() {
        return ViewType.USER_REPORT_TYPE_RADIO_BUTTON_ITEM;
    }

    @NonNull
    public UserReportTypeAttribute getAttribute() {
        return attribute;
    }

    @NonNull
    public UserReportAttributesFragment.TypeListener getListener() {
        return listener;
    }

    @NonNull
    public UserReportTypeAttribute[] getAttributes() {
        return attributes;
    }

    @Override
    public boolean equals(@Nullable Object what) {
        if (this == what) return true;
        if (what == null || getClass() != what.getClass()) return false;
        if (!super.equals(what)) return false;
        final UserReportTypeRadioItem that = (UserReportTypeRadioItem) what;
        return Arrays.equals(attributes, that.attributes)
                && Objects.equals(listener, that.listener);
    }
}
