/*
 * Shows the homescreen info text, an HTML asset chosen by InfoTexteUtil, in a WebView wrapped in
 * CSS built from the active theme's colors. onCreateView sets up the toolbar and then calls
 * loadHomescreenContent, which reads the asset and loads the page. toHexColor turns theme color
 * attributes into CSS hex strings.
 */
package de.weldaro.ixvilin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.FadeTransitionMarker;
import de.weldaro.ixvilin.util.InfoTexteUtil;
import de.weldaro.ixvilin.util.StringUtils2;
import de.weldaro.ixvilin.util.ThemeUtil;
import de.weldaro.ixvilin.views.ToolbarView;

import java.io.IOException;

public class HomescreenInfoFragment extends BaseFragment implements FadeTransitionMarker {
    public static final String TAG;

    static {
        TAG = "de.weldaro.ixvilin.F";
    }

    public static HomescreenInfoFragment newInstance() {
        return new HomescreenInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homescreen_info, container, false);
        ToolbarView toolbar = view.findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        toolbar.setTitle(R.string.homescreen_info_title);
        WebView homescreenWebView = view.findViewById(R.id.homescreen_info_webview);
        // Uses the same surface color that the page body gets below.
        homescreenWebView.setBackgroundColor(ThemeUtil.resolveColorAttr(requireContext(), de.weldaro.ixvilin.R.attr.colorSurface));
        loadHomescreenContent(homescreenWebView);
        return view;
    }

    private void loadHomescreenContent(WebView webview) {
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        String html = null;
        try {
            html = StringUtils2.readStream(getContext().getAssets().open(InfoTexteUtil.getAssetPath(InfoTexteUtil.InfoTextName.HOMESCREEN, getContext())));
        } catch(IOException e) {
            e.printStackTrace();
        }
        String fgColor = toHexColor(de.weldaro.ixvilin.R.attr.colorTextPrimary);
        String bgColor = toHexColor(de.weldaro.ixvilin.R.attr.colorSurface);
        // Text, link and body background colors all come from theme attributes, so the page
        // follows the active theme.
        String style = "<html><head><style>" + ("body{margin:10px;padding:0px;color:" + fgColor + ";}") + "a{color:" + toHexColor(de.weldaro.ixvilin.R.attr.colorSecondary) + ";}</style></head>" + "<body style=background-color:" + bgColor + ">" + html + "</body></html>";
        // With the asset base URL, relative links and images in the HTML resolve inside the app's
        // assets.
        webview.loadDataWithBaseURL("file:///android_asset/", style, "text/html", "UTF-8", "");
    }

    private String toHexColor(int attr) {
        // Strips the alpha byte of the ARGB value to get a CSS color
        String color = Integer.toHexString(ThemeUtil.resolveColorAttr(requireContext(), attr));
        // For example, 0xFF336699 becomes "ff336699", and dropping the first two characters gives
        // "#336699".
        return "#" + color.substring(2);
    }
}
