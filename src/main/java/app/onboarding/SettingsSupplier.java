/*
 * Kotlin Function0 whose invoke returns ResetClickListener.supplySettings for the held listener,
 * evaluated again on each call.
 */
package app.onboarding;

import kotlin.jvm.functions.Function0;

public final class SettingsSupplier implements Function0
{
    public final ResetClickListener resetClickListener;

    public SettingsSupplier(ResetClickListener resetclicklistener)
    {
        resetClickListener = resetclicklistener;
    }

    public final Object invoke()
    {
        return ResetClickListener.supplySettings(resetClickListener);
    }
}
