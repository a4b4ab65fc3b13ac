/*
 * Observer that casts each emitted value to Exception and forwards it to
 * CrowdsourcingFragment.forwardHandleLoadError for the held fragment.
 */
package app.userreport.history;

import androidx.lifecycle.Observer;

public final class FragmentExceptionObserver implements Observer {
    public final CrowdsourcingFragment fragment;

    public FragmentExceptionObserver(CrowdsourcingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        CrowdsourcingFragment.forwardHandleLoadError(fragment, (Exception) value);
    }
}
