/*
 * Kotlin Function0 whose invoke returns ResetClickListener.supplyPushState for the held listener,
 * computed anew on every call.
 */
package app.onboarding;

import kotlin.jvm.functions.Function0;

public final class PushStateSupplier implements Function0
{
    public final ResetClickListener resetClickListener;

    public PushStateSupplier(ResetClickListener resetclicklistener)
    {
        resetClickListener = resetclicklistener;
    }

    public final Object invoke()
    {
        return ResetClickListener.supplyPushState(resetClickListener);
    }
}
