/*
 * Extends the app-compat Toolbar with its own title and subtitle text views and a menu built from
 * small menu resources. The layout is inflated into the toolbar in the constructor, but the text
 * views are looked up only in onFinishInflate; text set before then is held as pending strings and
 * applied there. Most menu changes inflate their resource only when a marker item id is missing,
 * so repeated calls add no duplicates. The post* methods and setInfoText wrap a change in a
 * runnable posted to this view, so it runs later on the UI thread rather than at once.
 */
package de.weldaro.ixvilin.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.util.StringUtils2;
import androidx.core.content.res.ResourcesCompat;

public class ToolbarView extends Toolbar {
    /**
     * Set by both the path-menu and path-text requests and returned by getPathToHtmlInfo; every
     * such call replaces it, even when the info item already exists.
     */
    private String pathToHtmlInfo;
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Hold text given to setTitle or setSubtitle before the text views were found; cleared once
     * applied.
     */
    private String pendingTitle;
    private String pendingSubtitle;
    /**
     * Kept so each find, remove and clear below works on the menu that inflateMenu fills.
     */
    private Menu menu;

    @SuppressLint("RestrictedApi")
    public ToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        menu = getMenu();
        try {
            // MenuBuilder is the app-compat menu class, and turning on optional icons lets icons
            // show in the overflow list too. It is restricted library API, which is why lint is
            // suppressed.
            if (menu instanceof MenuBuilder){
                ((MenuBuilder) menu).setOptionalIconsVisible(true);
            }
        }catch (Exception ignore){
            // best effort; failures are ignored
        }
        // With attachToRoot set to true, the inflated views become children of this toolbar.
        LayoutInflater.from(context).inflate(R.layout.toolbar, this, true);
    }

    public ToolbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Static entry points that forward to the private menu methods below.
     */
    public static void hideFirstMenuItem(ToolbarView view) {
        view.removeFirstMenuItem();
    }

    public static void showFirstMenuItem(ToolbarView view) {
        view.addFirstMenuItem();
    }

    public static void setMenuMode(ToolbarView view, boolean mode) {
        view.setMenuModeItems(mode);
    }

    public static void setPathText(ToolbarView view, String informationText) {
        view.addPathTextItem(informationText);
    }

    public static void addBackMenu(ToolbarView view) {
        view.addBackMenuItem();
    }

    public static void addHelpMenu(ToolbarView view) {
        view.addHelpMenuItem();
    }

    public static void setPathMenu(ToolbarView view, boolean show, String pathToHtmlInfo) {
        view.addPathMenuItem(show, pathToHtmlInfo);
    }

    public static void setSecondaryMenu(ToolbarView view, boolean show) {
        view.setSecondaryMenuItems(show);
    }

    public static void removeHelpMenu(ToolbarView view) {
        view.removeHelpMenuItem();
    }

    /**
     * The presence check on R.id.back keeps repeated calls from inflating the menu again.
     */
    private void addBackMenuItem() {
        if (menu.findItem(R.id.back) == null) {
            inflateMenu(R.menu.menu_back);
        }
    }

    private void addHelpMenuItem() {
        if (menu.findItem(R.id.help) == null) {
            inflateMenu(R.menu.menu_help);
        }
    }

    /**
     * Each branch removes the other branch's item before calling inflateMenu. A branch does nothing if its
     * own item (save or add) is already present.
     */
    private void setSecondaryMenuItems(boolean mode) {
        if (mode) {
            if (menu.findItem(R.id.save) == null) {
                if (menu.findItem(R.id.add) != null) {
                    menu.removeItem(R.id.add);
                }
                inflateMenu(R.menu.menu_secondary);
            }
        } else {
            if (menu.findItem(R.id.add) == null) {
                if (menu.findItem(R.id.save) != null) {
                    menu.removeItem(R.id.save);
                }
                inflateMenu(R.menu.menu_secondary_no_add);
            }
        }
    }

    private void addPathMenuItem(boolean isLay, String pathToHtmlInfo) {
        if (menu.findItem(R.id.info)== null) {
            // The variant is chosen only on the first call. Once an info item exists, isLay is
            // ignored, and addPathTextItem uses the same R.id.info check, so whichever call runs
            // first decides the variant.
            inflateMenu(isLay ? R.menu.menu_info_lay : R.menu.menu_info);
        }
        this.pathToHtmlInfo = pathToHtmlInfo;
    }

    private void addPathTextItem(String pathToHtmlInfo) {
        if (menu.findItem(R.id.info)== null) {
            inflateMenu(R.menu.menu_info_text);
        }
        this.pathToHtmlInfo = pathToHtmlInfo;
    }

    private void addFirstMenuItem() {
        if (menu.findItem(R.id.first_item)== null) {
            inflateMenu(R.menu.menu_first_item);
        }
    }

    private void setMenuModeItems(boolean mode) {
        // Once an R.id.mode item exists, later calls change nothing, whatever mode they pass.
        if (menu.findItem(R.id.mode)== null) {
            inflateMenu(mode ? R.menu.menu_mode_intensitymap : R.menu.menu_mode_simple);
        }
    }

    private void removeHelpMenuItem(){
        if (menu.findItem(R.id.help)!= null) {
            menu.removeItem(R.id.help);
        }
    }

    private void removeFirstMenuItem(){
        if (menu.findItem(R.id.first_item)!= null) {
            menu.removeItem(R.id.first_item);
        }
    }

    public void postAddBackMenu() {
        // post runs the runnable on the UI thread after the work already queued there.
        post(new ToolbarAddBackMenuRunnable(this));
    }

    public void postAddFirstMenuItem(){
        post(new ToolbarAddFirstMenuItemRunnable(this));
    }

    public void postMenuMode(boolean mode) {
        post(new ToolbarMenuModeRunnable(this, mode));
    }

    public void postPathMenu(String pathToHtmlInfo, boolean show) {
        post(new ToolbarPathMenuRunnable(this, show, pathToHtmlInfo));
    }

    public void postPathText(String pathToHtmlInfo) {
        post(new ToolbarPathTextRunnable(this, pathToHtmlInfo));
    }

    /**
     * With a show flag this goes to the path menu; without one, setInfoText goes to the path-text
     * variant. Either way the change is posted, not applied at once.
     */
    public void setInfoText(String pathToHtmlInfo, boolean show) {
        postPathMenu(pathToHtmlInfo, show);
    }

    public void setInfoText(String pathToHtmlInfo) {
        postPathText(pathToHtmlInfo);
    }

    /**
     * With Play services (and so push) available the toolbar offers the inland lakes' push
     * settings (R.id.menu_binnensee_info); without, the item is taken away.
     */
    public void setPlayServicesAvailable(boolean available) {
        // Both directions check for the item first, so repeated calls with the same value change
        // nothing.
        if (available) {
            if (menu.findItem(R.id.menu_binnensee_info) == null) {
                inflateMenu(R.menu.menu_binnensee);
            }
        } else if (menu.findItem(R.id.menu_binnensee_info) != null) {
            menu.removeItem(R.id.menu_binnensee_info);
        }
    }

    public String getPathToHtmlInfo(){
        return pathToHtmlInfo;
    }

    /**
     * Reads from the custom view when it exists, so callers see the text shown there rather than
     * the base Toolbar's.
     */
    @Override
    public CharSequence getSubtitle(){
        if (subtitleView != null){
            return subtitleView.getText();
        } else {
            return super.getSubtitle();
        }
    }

    @Override
    public CharSequence getTitle(){
        if (titleView != null){
            return titleView.getText();
        } else {
            return super.getTitle();
        }
    }

    public void postRemoveHelpMenu() {
        post(new ToolbarRemoveHelpMenuRunnable(this));
    }

    public void postSecondaryMenu(boolean show) {
        post(new ToolbarSecondaryMenuRunnable(this, show));
    }

    public void showError() {
        // Guarded like the other items, so repeated errors add only one dismiss item.
        if (menu.findItem(R.id.menu_dismiss_error) == null) {
            inflateMenu(R.menu.menu_error);
        }
    }

    /** Shows a progress indicator in the menu until {@link #hideLoading()}. */
    public void showLoading() {
        if (menu.findItem(R.id.menu_loading) == null) {
            inflateMenu(R.menu.menu_loading);
        }
    }

    public void hideLoading() {
        // Menu.removeItem does nothing when the id is absent, so this may be called without a
        // preceding showLoading.
        menu.removeItem(R.id.menu_loading);
    }

    /** Takes back {@link #showError()}: the reload runs again. */
    public void clearLoadingError() {
        menu.removeItem(R.id.menu_dismiss_error);
    }

    public void clearMenu() {
        menu.clear();
    }

    /**
     * onFinishInflate runs only when this toolbar is itself inflated from XML. A toolbar built in
     * code keeps null text views, and titles set on it are only held as pending strings.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView)findViewById(R.id.titleTextView);
        subtitleView = (TextView)findViewById(R.id.subTitleTextView);

        // Pending text goes back through the setters, so the rule that hides an empty subtitle
        // applies to it too.
        if(pendingTitle != null){
            setTitle(pendingTitle);
            pendingTitle = null;
        }
        if(pendingSubtitle != null) {
            setSubtitle(pendingSubtitle);
            pendingSubtitle = null;
        }
    }

    @Override
    public void setSubtitle(int resId){
        if( subtitleView!= null ){
            subtitleView.setText(resId);
            // An empty subtitle hides the view so it takes no room; any text shows it again.
            if (StringUtils2.isEmpty(subtitleView.getText().toString())){
                subtitleView.setVisibility(View.GONE);
            }else{
                subtitleView.setVisibility(View.VISIBLE);
            }

        }else{
            // The resource is resolved to a string at once and kept until the text view is found.
            pendingSubtitle = getResources().getString(resId);
        }
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        if( subtitleView!= null ){
            subtitleView.setText(subtitle);
            if (StringUtils2.isEmpty(subtitleView.getText().toString())){
                subtitleView.setVisibility(View.GONE);
            }else{
                subtitleView.setVisibility(View.VISIBLE);
            }
        }else{
            pendingSubtitle = subtitle.toString();
        }
    }

    @Override
    public void setTitle(int resId) {
        if( titleView!= null ){
            titleView.setText(resId);
        }else{
            pendingTitle = getResources().getString(resId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if( titleView!= null ){
            titleView.setText(title);
        }else{
            pendingTitle = title.toString();
        }
    }

    /**
     * Does nothing before the title view exists; unlike titles, the icon is not held for later.
     */
    public void setTitleIcon(int resID) {
        if (titleView != null){
            final Drawable icon = ResourcesCompat.getDrawable(getResources(), resID, getContext().getTheme());
            int iconSize = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_subtitle_bottom_margin_material);
            // setCompoundDrawables draws with the drawable's own bounds, so they are first set to
            // a square of that dimension. The icon goes at the end, on the right, of the title.
            icon.setBounds(0 ,0 ,iconSize ,iconSize);
            titleView.setCompoundDrawables(null, null, icon, null);
        }
    }

    /**
     * The favourite toggle: "remove" while the place is a favourite, "add" otherwise; the other
     * item is taken out so only one shows.
     */
    public void setFavorite(boolean isFavorite) {
        int shown = isFavorite ? R.id.favorite_remove : R.id.favorite_add;
        int hidden = isFavorite ? R.id.favorite_add : R.id.favorite_remove;
        // setFavorite(true) removes favorite_add if present, then inflates the remove menu unless
        // favorite_remove is already there. A second identical call changes nothing.
        if (menu.findItem(hidden) != null) {
            menu.removeItem(hidden);
        }
        if (menu.findItem(shown) == null) {
            inflateMenu(isFavorite ? R.menu.menu_favorite_remove : R.menu.menu_favorite_add);
        }
    }

    /** Marks the favourite toggle as on (checked). */
    public void showActiveState() {
        setFavoriteChecked(true);
    }

    /** Marks the favourite toggle as off (unchecked). */
    public void showInactiveState() {
        setFavoriteChecked(false);
    }

    private void setFavoriteChecked(boolean checked) {
        // Items missing from the menu are skipped; each present one is made checkable before its
        // checked state is set.
        for (int id : new int[]{R.id.favorite_add, R.id.favorite_remove}) {
            android.view.MenuItem item = menu.findItem(id);
            if (item != null) {
                item.setCheckable(true);
                item.setChecked(checked);
            }
        }
    }

    /** Adds the action that opens the list of forecast stations, once. */
    public void addStationListAction() {
        if (menu.findItem(R.id.action_station_list) == null) {
            inflateMenu(R.menu.menu_station_list);
        }
    }

    public void postAddHelpMenu() {
        // Deferred like the other post* methods.
        post(new ToolbarAddHelpMenuRunnable(this));
    }

    public void postRemoveFirstMenuItem() {
        post(new ToolbarRemoveFirstMenuItemRunnable(this));
    }
}
