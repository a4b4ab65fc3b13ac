/*
 * Describes one checkbox row for a single additional attribute, holding its checked state and the
 * listener to notify. The base item is keyed by the attribute's title resource id. Equality adds
 * the attribute and the listener to the base check but ignores the checked flag, so items that
 * differ only in that flag compare equal.
 */
package de.weldaro.ixvilin.controller.userreport.items.detail;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldaro.ixvilin.controller.userreport.UserReportTypeAdditionalAttribute;

import app.userreport.history.UserReportAttributesFragment;

import java.util.Objects;

public class UserReportCheckboxItem extends UserReportDetailItem {

    @NonNull
    private final UserReportTypeAdditionalAttribute attribute;

    @NonNull
    private final UserReportAttributesFragment.AdditionalAttributeListener listener;

    private final boolean checked;

    public UserReportCheckboxItem(@NonNull UserReportTypeAdditionalAttribute attribute,
                                  @NonNull UserReportAttributesFragment.AdditionalAttributeListener listener,
                                  boolean checked) {
        // Two attributes that share a title resource get the same key here, and a null attribute
        // throws NullPointerException.
        super(attribute.getTitleResource());
        this.attribute = attribute;
        this.listener = listener;
        this.checked = checked;
    }

    @Override
    public UserReportDetailItem.ViewType getViewType() {
        return ViewType.USER_REPORT_CHECKBOX_ITEM;
    }

    @NonNull
    public UserReportAttributesFragment.AdditionalAttributeListener getListener() {
        return listener;
    }

    @NonNull
    public UserReportTypeAdditionalAttribute getAttribute() {
        return attribute;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean equals(@Nullable Object what) {
        if (this == what) return true;
        if (what == null || getClass() != what.getClass()) return false;
        if (!super.equals(what)) return false;
        final UserReportCheckboxItem that = (UserReportCheckboxItem) what;
        // Enum constants are singletons, so == compares them by identity, just as equals would.
        return attribute == that.attribute
                && Objects.equals(listener, that.listener);
    }
}
