/*
 * Builds the info screen. Each row gets a small listener object that calls a static bridge here,
 * and the bridge calls a private handler that pushes another fragment, opens a web page through an
 * ACTION_VIEW intent, or starts a dialog. BillingManager, fetched in onCreate, decides which
 * report and purchase rows show, and whether a stored promo code is displayed or an entry link is
 * offered. Entering a code runs showInputDialog, then confirmSubmit and submitReport, which show a
 * blocking progress dialog while BillingManager.verifyPromoCode runs. Success stores the code and
 * calls restartApp; a false result or an error dismisses the progress dialog and shows an alert.
 */
package app.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.weldaro.ixvilin.HomescreenInfoFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.BackHandlingFragment;
import de.weldaro.ixvilin.base.FadeTransitionMarker;
import de.weldaro.ixvilin.crowdsourcing.weather.UserReportLegalFragment;
import de.weldaro.ixvilin.map.attribution.AttributionSheet;
import de.weldaro.ixvilin.util.BillingManager;
import de.weldaro.ixvilin.util.ForecastTextUtils;
import de.weldaro.ixvilin.util.KeyboardUtil;
import de.weldaro.ixvilin.util.ViewUtils;
import de.weldaro.ixvilin.views.ToolbarView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.html.ImprintFragment;
import app.loader.BaseLoader;
import app.loader.LoadResult;
import app.extensions.ItemStyler;

public class InfoFragment extends BackHandlingFragment implements FadeTransitionMarker {

    public static final String TAG = "I6.r";
    /**
     * Set in onCreate from BillingManager.getInstance; onCreateView and all handlers read it, so
     * onCreate must run first.
     */
    private BillingManager reportManager;

    public InfoFragment() {
        // Required empty public constructor
    }

    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    /**
     * Static bridges like this let the listener classes in this package reach the private
     * handlers; each forwards its arguments unchanged.
     */
    public static void onAppSettingsClicked(InfoFragment fragment, View view) {
        fragment.openAppSettings(view);
    }

    public static void onAttributionClicked(InfoFragment fragment, View view) {
        fragment.openAttribution(view);
    }

    public static void onFaqClicked(InfoFragment fragment, View view) {
        fragment.openFaq(view);
    }

    public static void onSubmitConfirmed(InfoFragment fragment, EditText input,
            DialogInterface dialogInterface, int i) {
        fragment.confirmSubmit(input, dialogInterface, i);
    }

    public static void onFeedbackClicked(InfoFragment fragment, View view) {
        fragment.showFeedbackDialog(view);
    }

    public static void onResetReportsClicked(InfoFragment fragment, View view) {
        fragment.resetReports(view);
    }

    public static void onDisplaySettingsClicked(InfoFragment fragment, View view) {
        fragment.openDisplaySettings(view);
    }

    public static void onDisclaimerClicked(InfoFragment fragment, View view) {
        fragment.openDisclaimer(view);
    }

    public static void onSubmitFailed(InfoFragment fragment, Dialog dialog, Exception e) {
        fragment.showSubmitError(dialog, e);
    }

    public static void onWarnHistoryClicked(InfoFragment fragment, View view) {
        fragment.openWarnHistory(view);
    }

    public static void onPrivacyPolicyClicked(InfoFragment fragment, View view) {
        fragment.openPrivacyPolicy(view);
    }

    public static void onUserReportSettingsClicked(InfoFragment fragment, View view) {
        fragment.openUserReportSettings(view);
    }

    public static void onInputDialogDismissed(InfoFragment fragment,
            DialogInterface dialogInterface) {
        fragment.resetAppState(dialogInterface);
    }

    public static void onTermsClicked(InfoFragment fragment, View view) {
        fragment.openTerms(view);
    }

    public static void onPrivacyScreenClicked(InfoFragment fragment, View view) {
        fragment.openPrivacyScreen(view);
    }

    public static void onAccessibilityClicked(InfoFragment fragment, View view) {
        fragment.openAccessibility(view);
    }

    public static void onInfoScreenClicked(InfoFragment fragment, View view) {
        fragment.openInfoScreen(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.reportManager = BillingManager.getInstance(getContext());
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_info, container, false);

        // Toolbar
        ToolbarView tb = root.findViewById(R.id.toolbar);
        this.setupToolbar(tb);

        // These four rows get link styling; the same views get click listeners further down.
        for (View v : new View[]{
                root.findViewById(R.id.history_button),
                root.findViewById(R.id.faq_button),
                root.findViewById(R.id.disclaimer_button),
                root.findViewById(R.id.accessibility_button)
        }) {
            ItemStyler.markAsLink(v);
        }

        final View terms_button = root.findViewById(R.id.terms_button);
        terms_button.setOnClickListener(new TermsClickListener(this));

        final View privacy_button = root.findViewById(R.id.privacy_button);
        privacy_button.setOnClickListener(new PrivacyScreenClickListener(this));

        final View info_button = root.findViewById(R.id.info_button);
        info_button.setOnClickListener(new InfoScreenClickListener(this));

        final View settings_button = root.findViewById(R.id.settings_button);
        settings_button.setOnClickListener(new DisplaySettingsClickListener(this));

        final View report_button = root.findViewById(R.id.report_button);
        final View report_text = root.findViewById(R.id.report_text);
        report_button.setOnClickListener(new UserReportSettingsClickListener(this));

        // When a purchase is needed, the report row and its label are hidden; otherwise both are
        // shown.
        if (this.reportManager.needsPurchase()) {
            report_text.setVisibility(View.GONE);
            report_button.setVisibility(View.GONE);
        } else {
            report_text.setVisibility(View.VISIBLE);
            report_button.setVisibility(View.VISIBLE);
        }

        final View app_button = root.findViewById(R.id.app_button);
        app_button.setOnClickListener(new AppSettingsClickListener(this));
        final View consent_button = root.findViewById(R.id.consent_button);
        final View consent_text = root.findViewById(R.id.consent_text);

        // The consent row and its label are shown only when ForecastTextUtils reports
        // accessibility as enabled; its listener is attached either way.
        if (ForecastTextUtils.isAccessibilityEnabled(this.requireContext())) {
            consent_button.setVisibility(View.VISIBLE);
            consent_text.setVisibility(View.VISIBLE);
        } else {
            consent_button.setVisibility(View.GONE);
            consent_text.setVisibility(View.GONE);
        }
        consent_button.setOnClickListener(new ConsentClickListener(this));

        final View privacy_settings = root.findViewById(R.id.privacy_button_settings);
        privacy_settings.setOnClickListener(new PrivacySettingsClickListener(this));

        // Handle rows for purchase box
        if (this.reportManager.needsPurchase() && this.reportManager.isPurchaseBoxDisabled()) {
            // The purchase box is shown only when a purchase is needed and the purchase box is
            // disabled; otherwise the row keeps its layout visibility. The divider is taken as the
            // view just before the box, so the layout must keep that order.
            final View item = root.findViewById(R.id.report_box);
            item.setOnClickListener(new ReportClickListener(this));
            item.setVisibility(View.VISIBLE);

            final View divider = ViewUtils.getPreviousSibling(item);
            divider.setVisibility(View.VISIBLE);
        }

        final View history_button = root.findViewById(R.id.history_button);
        history_button.setOnClickListener(new WarningHistoryClickListener(this));

        final View faq_button = root.findViewById(R.id.faq_button);
        faq_button.setOnClickListener(new FaqClickListener(this));

        final View disclaimer_button = root.findViewById(R.id.disclaimer_button);
        disclaimer_button.setOnClickListener(new DisclaimerClickListener(this));

        final View accessibility_button = root.findViewById(R.id.accessibility_button);
        accessibility_button.setOnClickListener(new AccessibilityClickListener(this));

        // The container is always made visible; which of its children show depends on whether a
        // promo code is stored.
        final View reset_code_container = root.findViewById(R.id.reset_code_container);
        reset_code_container.setVisibility(View.VISIBLE);
        final View no_code_box = reset_code_container.findViewById(R.id.enter_text);
        final TextView code_box= reset_code_container.findViewById(R.id.code_box);
        final View reset_codes = reset_code_container.findViewById(R.id.reset_codes);

        // With a code stored, the code is displayed together with the reset control and the entry
        // text is hidden. Without one, the entry text is shown and its feedback_button opens the
        // code input dialog.
        if (this.reportManager.hasPromoCode()) {
            no_code_box.setVisibility(View.GONE);
            code_box.setVisibility(View.VISIBLE);
            reset_codes.setVisibility(View.VISIBLE);
            String code = this.reportManager.getPromoCode();
            code_box.setText(code);
        } else {
            code_box.setVisibility(View.GONE);
            reset_codes.setVisibility(View.GONE);
            no_code_box.setVisibility(View.VISIBLE);
            final View submit_button = reset_code_container.findViewById(R.id.feedback_button);
            submit_button.setOnClickListener(new FeedbackClickListener(this));
        }

        return root;
    }

    private void openTerms(View widget) {
        this.pushFragment(AnimationBarListener.newInstance(), AnimationBarListener.TAG);
    }

    private void openPrivacyScreen(View widget) {
        this.pushFragment(LocationPermissionFragment.newInstance(), LocationPermissionFragment.TAG);
    }

    private void openFaq(View widget) {
        // Opens the page in whatever app handles the view intent; the three other web handlers
        // below follow the same pattern with their own pages.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.weather-info.example/faq.html"));
        startActivity(intent);
    }

    private void openDisclaimer(View widget) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.weather-info.example/disclaimer.html"));
        startActivity(intent);
    }

    private void openAccessibility(View widget) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.weather-info.example/barrierefreiheit.html"));
        startActivity(intent);
    }

    private void showFeedbackDialog(View widget) {
        this.showInputDialog();
    }

    private void openInfoScreen(View widget) {
        this.pushFragment(HomeFragment.newInstance(), HomeFragment.TAG);
    }

    private void openDisplaySettings(View widget) {
        this.pushFragment(DisplaySettingsFragment.newInstance(), DisplaySettingsFragment.TAG);
    }

    private void openUserReportSettings(View widget) {
        this.pushFragment(
                UserReportLegalFragment.newInstance(
                        UserReportLegalFragment.NavigationTarget.SETTINGS
                ),
                UserReportLegalFragment.CLASS_NAME
        );
    }

    private void openAppSettings(View widget) {
        this.pushFragment(HomescreenInfoFragment.newInstance(), HomescreenInfoFragment.TAG);
    }

    private void openAttribution(View widget) {
        // The attribution sheet is shown as a dialog through the parent fragment manager, under
        // the tag the companion supplies, instead of being pushed like the other screens.
        final AttributionSheet.Companion companion = AttributionSheet.Companion;
        companion.newInstance().show(this.getParentFragmentManager(), companion.getTag());
    }

    private void openWarnHistory(View widget) {
        this.pushFragment(ImprintFragment.newInstance(), ImprintFragment.CANONICAL_NAME);
    }

    private void resetReports(View widget) {
        // Starts the billing flow with the host activity.
        this.reportManager.startBilling(this.getActivity());
    }

    private void openPrivacyPolicy(View widget) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.weather-info.example/datenschutz.html"));
        startActivity(intent);
    }

    private void confirmSubmit(final EditText input, DialogInterface dialogInterface, int i) {
        // The text is read at the moment the button is pressed and passed on as is, even when
        // empty.
        final String given_code = input.getText().toString();
        this.submitReport(given_code);
    }

    private void resetAppState(DialogInterface dialog) {
        // Runs whenever the code dialog is dismissed, whether by submit, cancel or an outside
        // touch, so the keyboard is hidden in every case.
        KeyboardUtil.hideKeyboard(this.getActivity());
    }

    private void showSubmitError(Dialog target, Exception e) {
        // The progress dialog is non-cancelable, so it is dismissed here before the error alert
        // appears; otherwise the user could not leave it.
        e.printStackTrace();
        target.dismiss();
        new MaterialAlertDialogBuilder(this.getContext())
                .setTitle(R.string.promo_code_invalid_title)
                .setMessage(R.string.promo_code_check_request_error)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private void showInputDialog() {
        final LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // Inflated with no parent because the dialog supplies the container. The field is handed
        // to the confirm listener so it can read the text when the positive button is pressed.
        final View dialog_view = inflater.inflate(R.layout.login_dialog, null, false);
        final EditText input = dialog_view.findViewById(R.id.login_input);
        final DialogInterface.OnClickListener onPositive = new DialogInputConfirmListener(this,
                input);
        // The negative button has no listener, so only the positive button submits; the dismiss
        // listener runs after either button.
        new MaterialAlertDialogBuilder(this.getContext())
                .setTitle(R.string.promo_code_message_title)
                .setView(dialog_view)
                .setPositiveButton(R.string.promo_code_message_submit, onPositive)
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(new DialogDismissListener(this))
                .show();
    }

    private void submitReport(String input_code) {
        // Non-cancelable, so it stays until the success handler or SubmitCallback dismisses it;
        // both receive this same dialog.
        final Dialog busy = new MaterialAlertDialogBuilder(this.getContext())
                .setTitle(R.string.promo_code_invalid_title)
                .setView(R.layout.fragment_loading)
                .setCancelable(false)
                .show();
        // The result arrives in one of two callbacks: handleResult with true or false, or
        // SubmitCallback with an exception.
        BillingManager.verifyPromoCode(
                input_code,
                new BaseLoader.SuccessAdapter<Boolean, LoadResult>() {
                    @Override
                    public void handleResult(Boolean success) {
                        busy.dismiss();
                        // The code is stored only after verification succeeds, and restartApp is
                        // then called; a false result stores nothing and shows the invalid-code
                        // alert instead.
                        if (success) {
                            getReportManager(InfoFragment.this).setPromoCode(input_code);
                            InfoFragment.this.restartApp();
                        } else {
                            new MaterialAlertDialogBuilder(InfoFragment.this.getContext())
                                .setTitle(R.string.promo_code_invalid_title)
                                .setMessage(R.string.promo_code_invalid_message)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                        }
                    }
                },
                new SubmitCallback(this, busy)
        );
    }

    @NonNull
    static BillingManager getReportManager(InfoFragment fragment) {
        return fragment.reportManager;
    }
}
