/*
 * Screen where the user picks an attribute for the current report type and, for some types, extra
 * attributes. refreshItems rebuilds the whole row list from the view model on creation and after
 * each main-attribute change. It then removes from the view model any extra attribute the adapter
 * no longer offers. Rows report back through the two listener interfaces: a type selection stores
 * the attribute and rebuilds the list, while an extra toggle only updates the view model. The next
 * button pushes UserReportPublishFragment2.
 */
package app.userreport.history;

import androidx.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.userreport.ui.UserReportDetailAdapter;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.FadeTransitionMarker;
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAdditionalAttribute;
import de.weldaro.ixvilin.controller.userreport.UserReportTypeAttribute;
import de.weldaro.ixvilin.controller.userreport.items.detail.UserReportAdditionalAttributeRadioItem;
import de.weldaro.ixvilin.controller.userreport.items.detail.UserReportCheckboxItem;
import de.weldaro.ixvilin.controller.userreport.items.detail.UserReportCheckboxWithRadioItem;
import de.weldaro.ixvilin.controller.userreport.items.detail.UserReportDetailItem;
import de.weldaro.ixvilin.controller.userreport.items.detail.UserReportHeaderItem;
import de.weldaro.ixvilin.controller.userreport.items.detail.UserReportTypeRadioItem;
import de.weldaro.ixvilin.util.InfoTexteUtil;
import de.weldaro.ixvilin.views.ToolbarView;

import java.util.ArrayList;
import java.util.List;

public class UserReportAttributesFragment extends BaseFragment implements FadeTransitionMarker {
    public static final String TAG = "g6.j";

    /**
     * Created in onCreateView; refreshItems and addMissingAttributes both use it, so neither may
     * run before the view exists.
     */
    private UserReportDetailAdapter adapter;

    private Button submitButton;

    private UserReportViewModel viewModel;

    /**
     * Created once in onCreate and handed to each rebuilt row, so rows from any refresh report to
     * the same view model.
     */
    private AdditionalAttributeListener attributeListener;
    private TypeListener typeListener;

    /**
     * Next-button handler: pushes the publish step, using UserReportPublishFragment2.TAG as its
     * tag.
     */
    private void openNextStep(View view) {
        pushFragment(UserReportPublishFragment2.newInstance(), UserReportPublishFragment2.TAG);
    }

    public static UserReportAttributesFragment newInstance() {
        return new UserReportAttributesFragment();
    }

    /**
     * Walks every enum value, not just selected ones, and removes those the adapter does not list;
     * for example, if the adapter lists only HAGEL_GESCHLOSSENE_HAGELDECKE, every other extra is
     * removed from the view model.
     */
    private void addMissingAttributes() {

        List<UserReportTypeAdditionalAttribute> adapterAttributes = adapter.getAdditionalAttributes();
        for (UserReportTypeAdditionalAttribute attribute : UserReportTypeAdditionalAttribute.values()) {
            if (!adapterAttributes.contains(attribute)) {
                viewModel.removeAdditionalAttribute(attribute);
            }
        }
    }

    /**
     * Always starts with a header and the type radio row; extra rows depend on the type and are
     * added only when an attribute other than NONE is selected.
     */
    private void refreshItems() {

        ArrayList<UserReportDetailItem> items = new ArrayList<>();

        items.add(new UserReportHeaderItem(viewModel.getUserReportType().getHeaderResource()));

        items.add(new UserReportTypeRadioItem(viewModel.getUserReportType().getUserReportTypeAttributes(), typeListener, viewModel.getAttribute()));
        // With NONE selected no extra rows are built, so the pruning step below removes each extra
        // the adapter does not list.
        if (!viewModel.getAttribute().equals(UserReportTypeAttribute.NONE)) {
            UserReportTypeAdditionalAttribute[] additionalAttributes = viewModel.getAttribute().getAdditionalAttributes();
            switch (viewModel.getUserReportType()) {
                // Snow types show one single-choice row, preselected with
                // viewModel.firstContainedAttribute over the available extras.
                case SCHNEEFALL:
                case SCHNEEDECKE:
                    items.add(new UserReportHeaderItem(R.string.attributes_select__hint_text_two));
                    items.add(new UserReportAdditionalAttributeRadioItem(additionalAttributes, attributeListener, viewModel.firstContainedAttribute(additionalAttributes)));
                    break;
                case GLAETTE:
                    // GLAETTE adds rows only when the chosen attribute has extras; then a
                    // GLAETTE_GESCHLOSSENE_SCHICHT checkbox and a checkbox-with-radio row over all
                    // extras follow.
                    if (additionalAttributes.length > 0) {
                        items.add(new UserReportHeaderItem(R.string.attributes_select__hint_text_two));
                        items.add(new UserReportCheckboxItem(UserReportTypeAdditionalAttribute.GLAETTE_GESCHLOSSENE_SCHICHT, attributeListener, viewModel.containsAdditionalAttribute(UserReportTypeAdditionalAttribute.GLAETTE_GESCHLOSSENE_SCHICHT)));
                        items.add(new UserReportCheckboxWithRadioItem(R.string.user_report__temperature_hint, additionalAttributes, attributeListener, viewModel.getAdditionalAttributes()));
                    }
                    break;
                // Unlike GLAETTE, HAGEL adds its header, checkbox and checkbox-with-radio row
                // whatever the length of additionalAttributes.
                case HAGEL:
                    items.add(new UserReportHeaderItem(R.string.attributes_select__hint_text_two));
                    items.add(new UserReportCheckboxItem(UserReportTypeAdditionalAttribute.HAGEL_GESCHLOSSENE_HAGELDECKE, attributeListener, viewModel.containsAdditionalAttribute(UserReportTypeAdditionalAttribute.HAGEL_GESCHLOSSENE_HAGELDECKE)));
                    items.add(new UserReportCheckboxWithRadioItem(R.string.user_report__hail_size_hint_text, additionalAttributes, attributeListener, viewModel.getAdditionalAttributes()));
                    break;
                default:
                    // currently no more fields for the defined categories
                    break;
            }
        }

        // Items are set before pruning because addMissingAttributes reads the adapter's
        // attributes.
        adapter.setItems(items);

        addMissingAttributes();
    }

    /**
     * Type-row handler; after storing the attribute it rebuilds the list, which can drop extras
     * that the new attribute no longer offers.
     */
    private void selectAttribute(UserReportTypeAttribute attribute) {
        submitButton.setEnabled(true);
        submitButton.setText(R.string.attributes_select__button_inactive);
        viewModel.setAttribute(attribute);
        refreshItems();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is obtained from requireActivity(), so this step shares state with the other report
        // steps instead of keeping its own.
        viewModel = new ViewModelProvider(requireActivity()).get(UserReportViewModel.class);

        // Toggle adds or removes one extra; exclusive removes every member of the group first and
        // then adds current, so with group {A, B, C} and current B only B remains. Neither
        // rebuilds the list.
        attributeListener = new AdditionalAttributeListener() {
            @Override
            public void onAttributeToggled(UserReportTypeAdditionalAttribute attribute, boolean toggledOn) {
                if (toggledOn) {
                    viewModel.addAdditionalAttribute(attribute);
                } else {
                    viewModel.removeAdditionalAttribute(attribute);
                }
            }

            @Override
            public void onAttributeExclusive(UserReportTypeAdditionalAttribute current, UserReportTypeAdditionalAttribute[] exclusive) {
                for (UserReportTypeAdditionalAttribute exclusiveAttribute : exclusive) {
                    viewModel.removeAdditionalAttribute(exclusiveAttribute);
                }
                viewModel.addAdditionalAttribute(current);
            }
        };

        // Delegates to selectAttribute, which touches submitButton, so type selections must only
        // arrive after onCreateView has bound it.
        typeListener = new TypeListener() {
            @Override
            public void onTypeSelected(UserReportTypeAttribute attribute) {
                selectAttribute(attribute);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_user_report_details, container, false);

        ToolbarView toolbar = layout.findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        toolbar.postPathMenu(InfoTexteUtil.getAssetPath(InfoTexteUtil.InfoTextName.WETTER_MELDUNGEN_ERFASSEN, getContext()), false);

        RecyclerView rvFields = layout.findViewById(R.id.detail_list);
        rvFields.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new UserReportDetailAdapter();
        rvFields.setAdapter(adapter);

        submitButton = layout.findViewById(R.id.next_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextStep(v);
            }
        });

        // First build of the list; adapter and submitButton are assigned above because
        // refreshItems uses the adapter and later type selections use the button.
        refreshItems();

        return layout;
    }

    /**
     * Callback for extra-attribute rows, passed to every extra row built in refreshItems.
     */
    public interface AdditionalAttributeListener {
        void onAttributeToggled(UserReportTypeAdditionalAttribute attribute, boolean toggledOn);

        void onAttributeExclusive(UserReportTypeAdditionalAttribute current, UserReportTypeAdditionalAttribute[] exclusive);
    }

    /**
     * Callback for the main-attribute choice, passed to the type radio row.
     */
    public interface TypeListener {
        void onTypeSelected(UserReportTypeAttribute attribute);
    }
}
