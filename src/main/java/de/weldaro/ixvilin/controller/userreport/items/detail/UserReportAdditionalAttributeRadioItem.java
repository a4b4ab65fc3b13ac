/*
 * Describes one radio group row in the user report detail list: the attribute choices, the chosen
 * one or none, and the listener to notify. The base item is keyed by the hash of the choice array.
 * Equality adds the choices and the listener to the base check but leaves out the selection, so
 * two items that differ only in their selection compare equal.
 */
package de.weldaro.ixvilin.controller.userreport.items.detail;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldaro.ixvilin.controller.userreport.UserReportTypeAdditionalAttribute;

import app.userreport.history.UserReportAttributesFragment;

import java.util.Arrays;
import java.util.Objects;

public class UserReportAdditionalAttributeRadioItem extends UserReportDetailItem {

    @NonNull
    private final UserReportTypeAdditionalAttribute[] attributes;
    /**
     * Null means no option of the group is selected.
     */
    @Nullable
    private final UserReportTypeAdditionalAttribute attribute;
    @NonNull
    private final UserReportAttributesFragment.AdditionalAttributeListener listener;

    public UserReportAdditionalAttributeRadioItem(@NonNull UserReportTypeAdditionalAttribute[] attributes,
                                           @NonNull UserReportAttributesFragment.AdditionalAttributeListener listener,
                                           @Nullable UserReportTypeAdditionalAttribute attribute) {
        // Arrays.hashCode depends on element order, so the same choices in another order, such as
        // {A, B} and {B, A}, give different keys.
        super(Arrays.hashCode(attributes));
        this.attributes = attributes;
        this.listener = listener;
        this.attribute = attribute;
    }

    @Override
    public UserReportDetailItem.ViewType getViewType() {
        return ViewType.USER_REPORT_ADDITIONAL_ATTRIBUTE_RADIOBUTTON_ITEM;
    }

    @Nullable
    public UserReportTypeAdditionalAttribute getAttribute() {
        return attribute;
    }

    @NonNull
    public UserReportAttributesFragment.AdditionalAttributeListener getListener() {
        return listener;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show through this item.
     */
    @NonNull
    public UserReportTypeAdditionalAttribute[] getAttributes() {
        return attributes;
    }

    @Override
    public boolean equals(@Nullable Object what) {
        if (this == what) return true;
        if (what == null || getClass() != what.getClass()) return false;
        if (!super.equals(what)) return false;
        final UserReportAdditionalAttributeRadioItem that = (UserReportAdditionalAttributeRadioItem) what;
        return Arrays.equals(attributes, that.attributes)
                && Objects.equals(listener, that.listener);
    }
}
