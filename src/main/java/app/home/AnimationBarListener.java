/*
 * Fragment that shows a static text page in a WebView. It inflates the terms layout, sets up the
 * toolbar with the terms title, and loads the asset file that InfoTexteUtil names for NUTZUNG.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.FadeTransitionMarker;
import de.weldaro.ixvilin.util.InfoTexteUtil;
import de.weldaro.ixvilin.views.ToolbarView;

/**
 * The terms of use page of the settings hub (InfoFragment's terms row opens it under this name):
 * shows the "nutzung" text of the assets.
 */
public class AnimationBarListener extends BaseFragment implements FadeTransitionMarker {

    /**
     * Tag string equal to the fully qualified class name.
     */
    public static final String TAG = "app.home.AnimationBarListener";

    public static AnimationBarListener newInstance() {
        return new AnimationBarListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_terms, container, false);
        ToolbarView toolbar = root.findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        toolbar.setTitle(R.string.terms_title);
        WebView webView = root.findViewById(R.id.terms_webview);
        // A path relative to the assets folder; if it is null, no URL is loaded and the WebView
        // stays empty.
        String path = InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.NUTZUNG, requireContext());
        if (path != null) {
            webView.loadUrl("file:///android_asset/" + path);
        }
        return root;
    }
}
