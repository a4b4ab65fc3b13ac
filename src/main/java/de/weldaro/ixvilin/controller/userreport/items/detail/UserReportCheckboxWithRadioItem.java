/*
 * Describes a titled checkbox row that carries a nested radio group of attributes, the set of
 * attributes selected now, and the listener to notify. The base item is keyed by the title
 * resource. Beyond the base check, equality and hashCode both use only the title and the attribute
 * array, so the listener and the selection do not affect either.
 */
package de.weldaro.ixvilin.controller.userreport.items.detail;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import de.weldaro.ixvilin.controller.userreport.UserReportTypeAdditionalAttribute;

import app.userreport.history.UserReportAttributesFragment;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

public class UserReportCheckboxWithRadioItem extends UserReportDetailItem {

    @NonNull
    private final UserReportAttributesFragment.AdditionalAttributeListener listener;

    @NonNull
    private final UserReportTypeAdditionalAttribute[] attributes;

    @StringRes
    private final int titleResource;

    @NonNull
    private final Set<UserReportTypeAdditionalAttribute> selectedAttributes;

    public UserReportCheckboxWithRadioItem(@StringRes int titleResource,
                                           @NonNull UserReportTypeAdditionalAttribute[] attributes,
                                           @NonNull UserReportAttributesFragment.AdditionalAttributeListener listener,
                                           @NonNull Set<UserReportTypeAdditionalAttribute> selectedAttributes) {
        super(titleResource);
        this.titleResource = titleResource;
        this.attributes = attributes;
        this.listener = listener;
        // The set is stored as given, without a copy, so later changes by the caller show through
        // getSelectedAttributes.
        this.selectedAttributes = selectedAttributes;
    }

    /**
     * For example, with title id t and an empty array the result is 31 * (31 + t) + 1, because
     * Objects.hash of one value is 31 plus its hash and Arrays.hashCode of an empty array is 1.
     */
    @Override
    public int hashCode() {
        // The hash covers only fields that equals compares, so equal items hash alike.
        return 31 * Objects.hash(titleResource) + Arrays.hashCode(attributes);
    }

    @Override
    public UserReportDetailItem.ViewType getViewType() {
        return ViewType.USER_REPORT_CHECKBOX_WITH_RADIO_BUTTONS;
    }

    @NonNull
    public UserReportTypeAdditionalAttribute[] getAttributes() {
        return attributes;
    }

    @StringRes
    public int getTitleResource() {
        return titleResource;
    }

    @NonNull
    public UserReportAttributesFragment.AdditionalAttributeListener getListener() {
        return listener;
    }

    @Override
    public boolean equals(@Nullable Object what) {
        if (this == what) return true;
        if (what == null || getClass() != what.getClass()) return false;
        if (!super.equals(what)) return false;
        final UserReportCheckboxWithRadioItem that = (UserReportCheckboxWithRadioItem) what;
        return titleResource == that.titleResource
                && Arrays.equals(attributes, that.attributes);
    }

    /**
     * Returns the stored set itself, not a copy.
     */
    @NonNull
    public Set<UserReportTypeAdditionalAttribute> getSelectedAttributes() {
        return selectedAttributes;
    }
}
