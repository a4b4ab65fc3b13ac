package app.onboarding;

/**
 * Computes push state lazily on each c() call through the reset listener.
 */
public final class PushStateSupplier implements F7.a_2
{
    public final ResetClickListener resetClickListener;

    public PushStateSupplier(ResetClickListener resetclicklistener)
    {
        resetClickListener = resetclicklistener;
    }

    public final Object c()
    {
        return ResetClickListener.supplyPushState(resetClickListener);
    }
}
