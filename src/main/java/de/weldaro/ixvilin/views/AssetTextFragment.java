/*
 * Shows an HTML asset file inside a cancelable dialog. The factory methods store the asset path
 * and an update flag in the fragment arguments. onCreateView reads the asset text and wraps it in
 * a page whose CSS colors come from the current theme, then loads it into a WebView with
 * JavaScript off. The close button reaches the private dismiss handler through CloseClickListener.
 */
package de.weldaro.ixvilin.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.util.StringUtils2;
import de.weldaro.ixvilin.util.ThemeUtil;

import java.io.IOException;

public class AssetTextFragment extends DialogFragment {
    public static final String TAG = "de.weldaro.ixvilin.views.f";

    /**
     * Static entry point that lets CloseClickListener call the private close handler.
     */
    public static void dispatchCloseClick(AssetTextFragment assetTextFragment, View view) {
        assetTextFragment.onCloseClicked(view);
    }

    /**
     * Turns the resolved ARGB color into hex and drops the alpha digits, e.g. 0xFF112233 gives
     * "ff112233", then "#112233", assuming an alpha byte of at least 0x10.
     */
    private String toHexColor(int attr) {
        return "#" + Integer.toHexString(ThemeUtil.resolveColorAttr(requireContext(), attr)).substring(2);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public static AssetTextFragment newInstance(String assetPath) {
        return newInstanceWithUpdate(assetPath, false);
    }

    /**
     * The keys "update" and "assetPath" must match the ones onCreateView reads back.
     */
    public static AssetTextFragment newInstanceWithUpdate(String assetPath, boolean update) {
        AssetTextFragment assetTextFragment = new AssetTextFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("update", update);
        bundle.putString("assetPath", assetPath);
        assetTextFragment.setArguments(bundle);
        return assetTextFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_asset_text, viewGroup, false);
        view.findViewById(R.id.fragmentClose).setOnClickListener(new CloseClickListener(this));
        // Expects arguments set by a factory method; with the update flag the title becomes the
        // what's-new string.
        if (getArguments().getBoolean("update")) {
            ((TextView) view.findViewById(R.id.fragmentAssetTextTitle)).setText(R.string.whats_new_title);
        }
        String assetPath = getArguments().getString("assetPath");
        WebView webView = view.findViewById(R.id.fragmentAssetTextWebView);
        webView.setBackgroundColor(ThemeUtil.resolveColorAttr(requireContext(), de.weldaro.ixvilin.R.attr.colorSurface));
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setPadding(0, 0, 0, 0);
        String content = null;
        try {
            // If opening or reading fails, the stack trace is printed and content stays null,
            // which concatenation renders as the text null.
            content = StringUtils2.readStream(getContext().getAssets().open(assetPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        String textColor = toHexColor(de.weldaro.ixvilin.R.attr.colorTextPrimary);
        String backgroundColor = toHexColor(de.weldaro.ixvilin.R.attr.colorSurface);
        // The asset base URL lets relative links and images in the asset resolve against the
        // assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/", "<html><head><style>body{margin:10px;padding:0px;color:" + textColor + ";font-size:medium}a{color:" + toHexColor(de.weldaro.ixvilin.R.attr.colorPageLink) + ";}</style></head><body style=background-color:" + backgroundColor + ">" + content + "</body></html>", "text/html", "UTF-8", "");
        return view;
    }
}
