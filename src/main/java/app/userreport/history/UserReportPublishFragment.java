/*
 * Shows one row per UserReportType and, when the user picks one, starts a new report of that type
 * in the activity-scoped view model and moves on to the attributes screen. Rows are built from
 * every enum value, wrapped in UserReportHolder and given to a CategoryAdapter whose selection
 * callback, ReportTypeCallback, comes back through onReportTypeChosen to submitReport. The view
 * model is fetched in onCreate, before the view exists, so it is set by the time any row can be
 * clicked.
 */
package app.userreport.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.report.UserReportHolder;
import app.userreport.ui.CategoryAdapter;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.FadeTransitionMarker;
import de.weldaro.ixvilin.controller.userreport.UserReportType;
import de.weldaro.ixvilin.util.BottomSpacingDecoration;
import de.weldaro.ixvilin.util.InfoTexteUtil;
import de.weldaro.ixvilin.views.ToolbarView;

import java.util.ArrayList;
import java.util.List;

public class UserReportPublishFragment extends BaseFragment implements FadeTransitionMarker {

    public final static String TAG = "g6.O";

    /**
     * Scoped to the activity through ViewModelProvider, so every fragment of that activity asking
     * for UserReportViewModel gets this same instance.
     */
    private UserReportViewModel viewModel;

    /**
     * Static entry point used by ReportTypeCallback to reach the private submitReport.
     */
    public static void onReportTypeChosen(UserReportPublishFragment fragment, UserReportType type) {
        fragment.submitReport(type);
    }

    public static UserReportPublishFragment newInstance() {
        return new UserReportPublishFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(UserReportViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mainView = inflater.inflate(R.layout.fragmentcontainer_crowdsourcing_publish_type_options, container, false);

        final ToolbarView toolbar = mainView.findViewById(R.id.crowdsourcing_publish_container_toolbar);
        setupToolbar(toolbar);

        // Hands the toolbar the info-text asset path looked up for this screen.
        toolbar.postPathMenu(InfoTexteUtil.getAssetPath(InfoTexteUtil.InfoTextName.WETTER_MELDUNGEN_ERFASSEN, getContext()), false);

        final RecyclerView reportList = mainView.findViewById(R.id.vf_crowdsourcing_report_options);
        LinearLayoutManager footerManager = new LinearLayoutManager(requireContext());
        reportList.setLayoutManager(footerManager);

        // Selection in the adapter flows back through ReportTypeCallback into submitReport.
        final CategoryAdapter adapter = new CategoryAdapter(new ReportTypeCallback(this));

        // One holder per enum value in declaration order, so a new UserReportType constant shows
        // up here as a row with no other change.
        List<UserReportHolder> reportTypes = new ArrayList<>();
        for (UserReportType type : UserReportType.values()) {
            reportTypes.add(new UserReportHolder(type));
        }
        adapter.setCategories(reportTypes);
        // Adds spacing below the list equal to the animation bar height, with the dimension
        // truncated to whole pixels.
        reportList.addItemDecoration(new BottomSpacingDecoration((int) getResources().getDimension(R.dimen.animation_bar_height)));
        reportList.setAdapter(adapter);

        return mainView;
    }

    /**
     * Clears the shared view model with reset and only then stores the chosen type, then pushes
     * UserReportAttributesFragment under its TAG.
     */
    private void submitReport(UserReportType reportType) {
        viewModel.reset();
        viewModel.setUserReportType(reportType);
        pushFragment(UserReportAttributesFragment.newInstance(), UserReportAttributesFragment.TAG);
    }

    /**
     * Contract given to CategoryAdapter for row selection; ReportTypeCallback implements it.
     */
    public interface ReportTypeListener {
        void onTypeSelected(UserReportType reportType);
    }
}
