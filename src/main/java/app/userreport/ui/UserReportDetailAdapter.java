/*
 * Renders a report's detail form as RecyclerView rows of five kinds: header, checkbox, type radio
 * group, checkbox with radio group, and additional-attribute radio group. It relays user choices
 * to each item's listener. getItemViewType encodes each item's ViewType as its ordinal,
 * onCreateViewHolder decodes it, and onBindViewHolder casts the holder and item to the matching
 * pair. Each bind rebuilds widgets and attaches small listener objects that call back into the
 * holders' static handlers.
 */
package app.userreport.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAdditionalAttribute;
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAttribute;
import de.weldaro.ixvilin.controller.userreport.items.detail.UserReportAdditionalAttributeRadioItem;
import de.weldaro.ixvilin.controller.userreport.items.detail.UserReportCheckboxItem;
import de.weldaro.ixvilin.controller.userreport.items.detail.UserReportCheckboxWithRadioItem;
import de.weldaro.ixvilin.controller.userreport.items.detail.UserReportDetailItem;
import de.weldaro.ixvilin.controller.userreport.items.detail.UserReportHeaderItem;
import de.weldaro.ixvilin.controller.userreport.items.detail.UserReportTypeRadioItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserReportDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so that the count, the first diff and attribute collection all work before any
     * setItems call.
     */
    private List<UserReportDetailItem> items = new ArrayList<>();

    /**
     * Collects attributes in list order: one from each checkbox item, and the whole attribute
     * array from each checkbox-with-radio item and each additional-attribute radio item, selected
     * or not. Headers and type radio rows add nothing. For example, a header, one checkbox item
     * and a three-option checkbox-with-radio item give four attributes; an empty list gives an
     * empty result.
     */
    public List<UserReportTypeAdditionalAttribute> getAdditionalAttributes() {
        List<UserReportTypeAdditionalAttribute> additionalAttributes = new ArrayList<>();
        for (UserReportDetailItem item : items) {
            if (item instanceof UserReportCheckboxItem) {
                additionalAttributes.add(((UserReportCheckboxItem) item).getAttribute());
            } else if (item instanceof UserReportCheckboxWithRadioItem) {
                additionalAttributes.addAll(Arrays.asList(((UserReportCheckboxWithRadioItem) item).getAttributes()));
            } else if (item instanceof UserReportAdditionalAttributeRadioItem) {
                additionalAttributes.addAll(Arrays.asList(((UserReportAdditionalAttributeRadioItem) item).getAttributes()));
            }
        }
        return additionalAttributes;
    }

    /**
     * The callback is built from the list still held, so the diff compares the rows on screen with
     * the new ones and dispatches fine-grained notifications. The field is replaced after that,
     * and later binds read the new list by reference.
     */
    public void setItems(List<UserReportDetailItem> updateItems) {
        DiffUtil.calculateDiff(new DetailItemDiffCallback(this.items, updateItems))
                .dispatchUpdatesTo(this);
        this.items = updateItems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        UserReportDetailItem item = items.get(position);
        // The ordinal is turned back into a ViewType by values() in onCreateViewHolder, so both
        // methods rely on the same enum declaration order.
        return item.getViewType().ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserReportDetailItem item = items.get(position);

        // The casts hold as long as this switch and the one in onCreateViewHolder pair each
        // ViewType with the same holder class.
        switch (item.getViewType()) {
            case USER_REPORT_HEADER_ITEM: {
                HeaderViewHolder.bindHeader((HeaderViewHolder) holder, (UserReportHeaderItem) item);
                break;
            }
            case USER_REPORT_CHECKBOX_ITEM: {
                CheckBoxViewHolder.bindCheckBox((CheckBoxViewHolder) holder, (UserReportCheckboxItem) item);
                break;
            }
            case USER_REPORT_TYPE_RADIO_BUTTON_ITEM: {
                RadioButtonViewHolder.bindRadioButtons((RadioButtonViewHolder) holder, (UserReportTypeRadioItem) item);
                break;
            }
            case USER_REPORT_CHECKBOX_WITH_RADIO_BUTTONS: {
                CheckBoxWithRadioViewHolder.bindCheckBoxWithRadios((CheckBoxWithRadioViewHolder) holder, (UserReportCheckboxWithRadioItem) item);
                break;
            }
            case USER_REPORT_ADDITIONAL_ATTRIBUTE_RADIOBUTTON_ITEM: {
                AdditionalAttributeViewHolder.bindAdditionalAttributes((AdditionalAttributeViewHolder) holder, (UserReportAdditionalAttributeRadioItem) item);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Reverses getItemViewType's ordinal encoding; a number outside the enum's range would
        // throw ArrayIndexOutOfBoundsException.
        UserReportDetailItem.ViewType type = UserReportDetailItem.ViewType.values()[viewType];
        switch (type) {
            case USER_REPORT_HEADER_ITEM: {
                View view = inflater.inflate(R.layout.report_detail_header, parent, false);
                return new HeaderViewHolder(view);
            }
            case USER_REPORT_CHECKBOX_ITEM: {
                View view = inflater.inflate(R.layout.report_detail_checkbox, parent, false);
                return new CheckBoxViewHolder(view);
            }
            case USER_REPORT_TYPE_RADIO_BUTTON_ITEM: {
                View view = inflater.inflate(R.layout.report_detail_radio_group, parent, false);
                return new RadioButtonViewHolder(view);
            }
            case USER_REPORT_CHECKBOX_WITH_RADIO_BUTTONS: {
                View view = inflater.inflate(R.layout.report_detail_checkbox_with_radio, parent, false);
                return new CheckBoxWithRadioViewHolder(view);
            }
            case USER_REPORT_ADDITIONAL_ATTRIBUTE_RADIOBUTTON_ITEM: {
                // Reuses the type radio group layout, so both holders find their radio group under
                // the same id.
                View view = inflater.inflate(R.layout.report_detail_radio_group, parent, false);
                return new AdditionalAttributeViewHolder(view);
            }
        }

        return null;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        static void bindHeader(HeaderViewHolder holder, UserReportHeaderItem item) {
            holder.setHeaderText(item);
        }

        private void setHeaderText(UserReportHeaderItem item) {
            TextView header = itemView.findViewById(R.id.report_detail_header);
            header.setText(item.getTitleResource());
        }
    }

    class CheckBoxViewHolder extends RecyclerView.ViewHolder {

        public CheckBoxViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * setChecked fires the checkbox's own listener, and that listener reports the change; the
         * clicked view is unused.
         */
        public static void toggleCheckBox(CheckBox checkBox, View view) {
            checkBox.setChecked(!checkBox.isChecked());
        }

        /**
         * Sends the row's single attribute and the new state to the item's listener, for both
         * checking and unchecking.
         */
        public static void onCheckChanged(UserReportCheckboxItem item, CompoundButton compoundButton, boolean isChecked) {
            item.getListener()
                    .onAttributeToggled(item.getAttribute(), isChecked);
        }

        static void bindCheckBox(CheckBoxViewHolder holder, UserReportCheckboxItem item) {
            holder.setupCheckBox(item);
        }

        private void setupCheckBox(final UserReportCheckboxItem item) {
            CheckBox checkBox = itemView.findViewById(R.id.report_detail_checkbox);
            // The old listener is removed first, so restoring the state on a recycled view reports
            // nothing to the item that used this holder before.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.isChecked());
            checkBox.setText(item.getAttribute().getTitleResource());
            // A click on the whole row toggles the checkbox, and the listener attached on the next
            // line reports that toggle for this item.
            itemView.setOnClickListener(new CheckBoxToggleListener(checkBox));
            checkBox.setOnCheckedChangeListener(new ReportCheckedChangeListener(item));
        }
    }

    class RadioButtonViewHolder extends RecyclerView.ViewHolder {

        public RadioButtonViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Only a change to checked selects a type, and the matching uncheck of the previous button
         * is ignored, so one selection gives one onTypeSelected call.
         */
        public static void onAttributeChecked(UserReportTypeRadioItem item, UserReportTypeAttribute attribute, CompoundButton button, boolean checked) {
            if (checked) {
                item.getListener().onTypeSelected(attribute);
            }
        }

        static void bindRadioButtons(RadioButtonViewHolder holder, UserReportTypeRadioItem item) {
            holder.setupRadioButtons(item);
        }

        /**
         * The group is cleared on every bind before the buttons are added.
         */
        private void setupRadioButtons(final UserReportTypeRadioItem item) {
            final RadioGroup radioGroup = itemView.findViewById(R.id.report_detail_radio_group);
            Context context = itemView.getContext();
            // Without this, a recycled holder would keep the previous item's buttons and add the
            // new ones after them.
            radioGroup.removeAllViews();
            int checkedElementId = -1;
            for (UserReportTypeAttribute option : item.getAttributes()) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.report_detail_radio_item, radioGroup, false);

                // The listener is attached before check() runs below, so the preselection made
                // during bind also goes through onAttributeChecked.
                radioButton.setOnCheckedChangeListener(new RadioAttributeCheckedListener(item, option));
                radioButton.setText(option.getTitleResource());

                radioGroup.addView(radioButton);

                // Remembers the button whose option equals the item's current attribute; if none
                // matches, nothing is checked.
                if (option.equals(item.getAttribute())) {
                    checkedElementId = radioButton.getId();
                }
            }
            radioGroup.setShowDividers(RadioGroup.SHOW_DIVIDER_MIDDLE);
            radioGroup.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.radio_divider));
            if (checkedElementId != -1) {
                radioGroup.check(checkedElementId);
            }
        }
    }

    class CheckBoxWithRadioViewHolder extends RecyclerView.ViewHolder {

        public CheckBoxWithRadioViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Runs when the row's checkbox changes. Every radio is enabled or disabled to match it,
         * and the checked radio's attribute is reported with the new state. Index j picks from
         * getAttributes(), which works because setup adds the buttons in that array's order.
         * Example: turning the checkbox off while the second radio is checked disables all radios
         * and reports attributes[1] with false.
         */
        public static void onGroupCheckChanged(RadioGroup radioGroup, UserReportCheckboxWithRadioItem item, CompoundButton compoundButton, boolean isChecked) {
            for (int j = 0; j < radioGroup.getChildCount(); j++) {
                RadioButton rb = (RadioButton) radioGroup.getChildAt(j);
                rb.setEnabled(isChecked);
                if (rb.isChecked()) {
                    item.getListener().onAttributeToggled(item.getAttributes()[j], isChecked);
                }
            }
        }

        /**
         * Flips the checkbox, which then fires the RadioGroupCheckedListener attached in setup;
         * the clicked view is unused.
         */
        public static void toggleBoxFromClick(final CheckBox checkBox, View view) {
            checkBox.setChecked(!checkBox.isChecked());
        }

        /**
         * Disabled radios stay silent, so selection changes made while the checkbox is off,
         * including the preselection at bind, are not reported. When the radios are enabled, both
         * the newly checked option (true) and the one being unchecked (false) reach the listener.
         */
        public static void onRadioChecked(RadioButton radioButton, UserReportCheckboxWithRadioItem item, UserReportTypeAdditionalAttribute attribute, CompoundButton compoundButton, boolean isChecked) {
            if (radioButton.isEnabled()) {
                item.getListener()
                        .onAttributeToggled(attribute, isChecked);
            }
        }

        static void bindCheckBoxWithRadios(CheckBoxWithRadioViewHolder holder, UserReportCheckboxWithRadioItem item) {
            holder.setupCheckBoxWithRadios(item);
        }

        private void setupCheckBoxWithRadios(final UserReportCheckboxWithRadioItem item) {
            final CheckBox checkBox = itemView.findViewById(R.id.report_detail_checkbox);
            checkBox.setText(item.getTitleResource());

            final View viewGroup = itemView.findViewById(R.id.report_detail_checkbox_with_radio_button_container);
            viewGroup.setOnClickListener(new CheckBoxClickListener(checkBox));

            final RadioGroup radioGroup = itemView.findViewById(R.id.report_detail_radio_group);

            // The last option in array order that is in the selected set wins. For options A, B
            // and C with A and C selected, C is chosen; with none selected it stays null.
            UserReportTypeAdditionalAttribute selectedAttribute = null;
            for (UserReportTypeAdditionalAttribute attr : item.getAttributes()) {
                if (item.getSelectedAttributes().contains(attr)) {
                    selectedAttribute = attr;
                }
            }

            // Cleared so that restoring the state on a recycled view fires no callback. The
            // checkbox is on exactly when some option is selected.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(selectedAttribute != null);

            UserReportTypeAdditionalAttribute finalSelectedAttribute = selectedAttribute;
            // Attached after setChecked, so only later toggles reach onGroupCheckChanged.
            checkBox.setOnCheckedChangeListener(new RadioGroupCheckedListener(radioGroup, item));

            Context context = itemView.getContext();
            // Cleared so a recycled holder does not keep the previous item's radio buttons.
            radioGroup.removeAllViews();
            int checkedElementId = -1;
            for (int i = 0; i < item.getAttributes().length; i++) {
                final UserReportTypeAdditionalAttribute option = item.getAttributes()[i];
                RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.report_detail_radio_item, radioGroup, false);

                radioButton.setOnCheckedChangeListener(new AdditionalRadioCheckedListener(radioButton, item, option));
                // Indents each radio by the checkbox button size on top of its left padding. For
                // example, 16 px of padding plus a 32 px dimension gives 48 px; the float sum is
                // truncated to an int.
                int paddingStart = (int) (radioButton.getPaddingLeft() + itemView.getResources().getDimension(R.dimen.checkbox_button_size));
                radioButton.setPadding(paddingStart, radioButton.getPaddingTop(), radioButton.getPaddingRight(), radioButton.getPaddingBottom());
                radioButton.setText(option.getTitleResource());
                // Radios start enabled only when the checkbox is on, the same state
                // onGroupCheckChanged sets on later toggles.
                radioButton.setEnabled(checkBox.isChecked());
                radioGroup.addView(radioButton);

                // The first option is preselected unless a selected attribute is found.
                if (i == 0) {
                    checkedElementId = radioButton.getId();
                }
                // A match overwrites the first option's id. For options A, B and C with B
                // selected, B's button is the one checked.
                if (option.equals(finalSelectedAttribute)) {
                    checkedElementId = radioButton.getId();
                }
            }
            radioGroup.setShowDividers(RadioGroup.SHOW_DIVIDER_MIDDLE);
            radioGroup.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.radio_divider));
            if (checkedElementId != -1) {
                // check() fires the checked radio's listener, but onRadioChecked forwards it only
                // while that radio is enabled, so the selected option is reported again only when
                // the checkbox is on.
                radioGroup.check(checkedElementId);
            }
        }
    }

    class AdditionalAttributeViewHolder extends RecyclerView.ViewHolder {

        public AdditionalAttributeViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Passes the chosen attribute together with the item's full attribute array to
         * onAttributeExclusive.
         */
        public static void onAdditionalAttributeChecked(UserReportAdditionalAttributeRadioItem item, UserReportTypeAdditionalAttribute attribute, CompoundButton button, boolean checked) {
            if (checked) {
                item.getListener().onAttributeExclusive(attribute, item.getAttributes());
            }
        }

        static void bindAdditionalAttributes(AdditionalAttributeViewHolder holder, UserReportAdditionalAttributeRadioItem item) {
            holder.setupAdditionalAttributes(item);
        }

        private void setupAdditionalAttributes(final UserReportAdditionalAttributeRadioItem item) {
            final RadioGroup radioGroup = itemView.findViewById(R.id.report_detail_radio_group);
            Context context = itemView.getContext();
            int checkedElementId = -1;
            // As with the type radio row, the group is cleared before the buttons are added.
            radioGroup.removeAllViews();
            for (final UserReportTypeAdditionalAttribute option : item.getAttributes()) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.report_detail_radio_item, radioGroup, false);

                // Attached before check() runs below, so the preselection made during bind also
                // reaches onAdditionalAttributeChecked.
                radioButton.setOnCheckedChangeListener(new AdditionalAttributeCheckedListener(item, option));
                radioButton.setText(option.getTitleResource());
                radioGroup.addView(radioButton);

                // The option equal to the item's current attribute is preselected; with no match,
                // nothing is checked.
                if (option.equals(item.getAttribute())) {
                    checkedElementId = radioButton.getId();
                }
            }
            radioGroup.setShowDividers(RadioGroup.SHOW_DIVIDER_MIDDLE);
            radioGroup.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.radio_divider));
            if (checkedElementId != -1) {
                radioGroup.check(checkedElementId);
            }
        }
    }
}
