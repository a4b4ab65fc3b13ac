/*
 * Non-cancelable dialog that shows the progress of a report send, then a success or an error
 * result. newInstance stores title, message and moveToMap in the arguments, onCreate reads them
 * back, and onCreateView binds the views and opens in the loading layout. Callers then switch to
 * showInitialState (check icon, Close button) or showErrorState (warning icon, Retry and secondary
 * buttons), feed progress through postProgress, and supply the retry action with setRetryListener.
 * The listener and Runnable classes reach the private handlers through the static forward methods.
 */
package app.warning.ui;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.util.NavigationUtil;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.util.ThemeUtil;

public class WarningFragment
extends DialogFragment {
    public static final String TAG = "c6.e";
    /**
     * Toggled opposite the loading indicators: showLoading hides it, and both result states show
     * it again.
     */
    private View contentView;
    /**
     * Loading indicator used instead of the progress bar and loading text when moveToMap is false.
     */
    private View fallbackView;
    private ProgressBar progressBar;
    private TextView loadingText;
    private TextView sizeText;
    private TextView percentText;
    private ImageView iconView;
    private TextView titleText;
    private TextView messageText;
    private Button primaryButton;
    private Button secondaryButton;
    /**
     * Chooses both the loading layout (bar and text, or fallback view) and whether a primary click
     * navigates after dismissing.
     */
    private boolean moveToMap;
    /**
     * String resource ids from the arguments. They are shown at creation and again by
     * showInitialState, which restores them after showErrorState has replaced the text.
     */
    private int titleRes;
    private int messageRes;
    /**
     * Must be set through setRetryListener before the error state's Retry button is pressed,
     * because onRetryClicked calls it without a null check.
     */
    private View.OnClickListener retryListener;

    /**
     * Returns the dialog to loading before the caller's action runs, so the result views are
     * already hidden while the retry proceeds.
     */
    private void onRetryClicked(View view) {
        this.showLoading();
        this.retryListener.onClick(view);
    }

    /**
     * A secondary click only dismisses; unlike the primary handler, it never navigates.
     */
    private void onSecondaryClicked(View view) {
        this.dismiss();
    }

    /**
     * Example: loaded 2,500,000 and total 10,000,000 give "2.5/10.0 MB" (String.format uses the
     * default locale, so the separator may be a comma). Then 0.25 × 100 gives 25, which is shown
     * as "25%" and set on the bar with animation. Float division keeps the fraction, and the cast
     * truncates: 999,999 of 1,000,000 yields 99, not 100.
     */
    private void updateProgress(long loaded, long total) {
        float loadedBytes = loaded;
        float totalBytes = total;
        // sizes are shown in megabytes
        this.sizeText.setText(String.format("%.1f/%.1f MB", loadedBytes / 1E06F, totalBytes / 1E06F));
        this.sizeText.setVisibility(View.VISIBLE);
        int percent = (int) (loadedBytes / totalBytes * 100.0F);
        this.percentText.setText(percent + "%");
        this.percentText.setVisibility(View.VISIBLE);
        this.progressBar.setProgress(percent, true);
    }

    /**
     * Dismisses first. Only when moveToMap is true does it pop the parent fragment manager back to
     * home and ask the host to show Product.MELDUNGEN_KARTE. The cast requires the host activity
     * to be a MainActivity.
     */
    private void onPrimaryClicked(View view) {
        this.dismiss();
        if (this.moveToMap) {
            NavigationUtil.popToHome(this.getParentFragmentManager());
            ((MainActivity) this.requireActivity()).showProduct(Product.MELDUNGEN_KARTE, true);
        }
    }

    /**
     * Use this instead of the bare constructor: onCreate reads all three values from the
     * arguments, and a fragment without them has none to read. Values kept in arguments are also
     * restored when the system recreates the fragment.
     */
    public static WarningFragment newInstance(int titleRes, int messageRes, boolean moveToMap) {
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_TITLE_RES", titleRes);
        bundle.putInt("ARG_MESSAGE_RES", messageRes);
        bundle.putBoolean("ARG_MOVE_TO_MAP", moveToMap);
        WarningFragment warningFragment = new WarningFragment();
        warningFragment.setArguments(bundle);
        return warningFragment;
    }

    public static void forwardPrimaryClick(WarningFragment warningFragment, View view) {
        warningFragment.onPrimaryClicked(view);
    }

    public static void forwardProgress(WarningFragment warningFragment, long loaded, long total) {
        warningFragment.updateProgress(loaded, total);
    }

    public static void forwardSecondaryClick(WarningFragment warningFragment, View view) {
        warningFragment.onSecondaryClicked(view);
    }

    public static void forwardRetryClick(WarningFragment warningFragment, View view) {
        warningFragment.onRetryClicked(view);
    }

    /**
     * INVISIBLE keeps the content's space in the layout while the loading views are shown. Only
     * the variant matching moveToMap is made visible.
     */
    public void showLoading() {
        if (this.moveToMap) {
            this.loadingText.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.fallbackView.setVisibility(View.VISIBLE);
        }
        this.contentView.setVisibility(View.INVISIBLE);
    }

    /**
     * setCancelable(false) blocks back-press and outside-touch dismissal, so the dialog closes
     * only through its buttons.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Called before the arguments are read; they must have been set by newInstance, or getArguments() has
        // none.
        this.setCancelable(false);
        this.titleRes = this.getArguments().getInt("ARG_TITLE_RES");
        this.messageRes = this.getArguments().getInt("ARG_MESSAGE_RES");
        this.moveToMap = this.getArguments().getBoolean("ARG_MOVE_TO_MAP");
    }

    /**
     * The update is posted to sizeText's queue, so it can be called off the UI thread. It is
     * skipped while getView() is null, that is, before onCreateView returns or after the view is
     * destroyed.
     */
    public void postProgress(long loaded, long total) {
        if (this.getView() != null) {
            this.sizeText.post(new ProgressUpdater(this, loaded, total));
        }
    }

    public void setRetryListener(View.OnClickListener onClickListener) {
        this.retryListener = onClickListener;
    }

    /**
     * Hides every loading indicator and the secondary button, tints the title and icon with the
     * success color, restores the argument texts, and binds the primary button to Close. It needs
     * onCreateView to have run, and requireContext throws if the fragment is detached.
     */
    public void showInitialState() {
        this.contentView.setVisibility(View.VISIBLE);
        this.secondaryButton.setVisibility(View.GONE);
        this.fallbackView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.loadingText.setVisibility(View.GONE);
        this.sizeText.setVisibility(View.GONE);
        this.percentText.setVisibility(View.GONE);
        this.titleText.setTextColor(ThemeUtil.resolveColorAttr(this.requireContext(), de.weldaro.ixvilin.R.attr.colorSuccess));
        this.iconView.setImageResource(R.drawable.ic_check_circle);
        this.iconView.setImageTintList(ColorStateList.valueOf(ThemeUtil.resolveColorAttr(this.requireContext(), de.weldaro.ixvilin.R.attr.colorSuccess)));
        this.titleText.setText(this.titleRes);
        this.messageText.setText(this.messageRes);
        this.primaryButton.setText(R.string.close);
        this.primaryButton.setOnClickListener(new PrimaryClickListener(this));
    }

    /**
     * Binds every view field. The secondary button's listener is attached once here, but the
     * primary button has no listener until a state method sets one.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.dialog_report_sending, viewGroup, false);
        this.contentView = view.findViewById(R.id.dialog_content);
        this.fallbackView = view.findViewById(R.id.progress_fallback);
        this.progressBar = view.findViewById(R.id.progress_bar);
        this.loadingText = view.findViewById(R.id.loading_text);
        this.sizeText = view.findViewById(R.id.loading_size);
        this.percentText = view.findViewById(R.id.loading_percent);
        // Same split as showLoading, so the fragment opens in its loading state; this relies on onCreate
        // having set moveToMap first.
        if (this.moveToMap) {
            this.loadingText.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.fallbackView.setVisibility(View.VISIBLE);
        }
        this.iconView = view.findViewById(R.id.dialog_icon);
        this.titleText = view.findViewById(R.id.dialog_title);
        this.messageText = view.findViewById(R.id.dialog_message);
        this.primaryButton = view.findViewById(R.id.dialog_primary_button);
        this.secondaryButton = view.findViewById(R.id.dialog_secondary_button);
        this.secondaryButton.setOnClickListener(new MapButtonClickListener(this));
        this.titleText.setText(this.titleRes);
        this.messageText.setText(this.messageRes);
        return view;
    }

    /**
     * Shows the secondary button as a plain close option and replaces the title and message with
     * fixed error strings in the error color. A new listener replaces the primary button's Close
     * handler, so pressing it retries instead of dismissing until showInitialState swaps it back.
     */
    public void showErrorState() {
        this.secondaryButton.setVisibility(View.VISIBLE);
        this.contentView.setVisibility(View.VISIBLE);
        this.fallbackView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.loadingText.setVisibility(View.GONE);
        this.sizeText.setVisibility(View.GONE);
        this.percentText.setVisibility(View.GONE);
        this.titleText.setText(R.string.report_send_error_title);
        this.titleText.setTextColor(ThemeUtil.resolveColorAttr(this.requireContext(), de.weldaro.ixvilin.R.attr.colorError));
        this.messageText.setText(R.string.report_send_error_text);
        this.iconView.setImageResource(R.drawable.ic_warning_triangle);
        this.iconView.setImageTintList(ColorStateList.valueOf(ThemeUtil.resolveColorAttr(this.requireContext(), de.weldaro.ixvilin.R.attr.colorError)));
        this.primaryButton.setText(R.string.retry);
        this.primaryButton.setOnClickListener(new RetryClickListener(this));
    }
}
