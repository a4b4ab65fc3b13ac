package app.userreport.history;

/**
 * Observer for load failures; the value must be an Exception or the cast throws.
 */
public final class FragmentExceptionObserver implements androidx.lifecycle.F_2 {
    public final CrowdsourcingFragment fragment;

    public FragmentExceptionObserver(CrowdsourcingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void b(Object value) {
        CrowdsourcingFragment.forwardHandleLoadError(fragment, (Exception) value);
    }
}
