package de.weldaro.ixvilin.base;

/**
 * BaseFragment for screens with a tab menu: the tab to select is set before the tabs are built.
 */
public abstract class MenuBaseFragment extends BaseFragment {

    /** Selects the tab that setupTabs marks as selected when it adds the tabs. */
    public void selectTab(int index) {
        setSelectedTabIndex(index);
    }
}
