package app.onboarding;

/**
 * Computes settings lazily on each c() call through the reset listener.
 */
public final class SettingsSupplier implements F7.a_2
{
    public final ResetClickListener resetClickListener;

    public SettingsSupplier(ResetClickListener resetclicklistener)
    {
        resetClickListener = resetclicklistener;
    }

    public final Object c()
    {
        return ResetClickListener.supplySettings(resetClickListener);
    }
}
