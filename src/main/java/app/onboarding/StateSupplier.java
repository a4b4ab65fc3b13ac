/*
 * Kotlin Function0 whose invoke returns OnboardingStateHolder.supplyState for the held state
 * holder, evaluated again on each call.
 */
package app.onboarding;

import kotlin.jvm.functions.Function0;

public final class StateSupplier implements Function0
{
    public final OnboardingStateHolder stateHolder;

    public StateSupplier(OnboardingStateHolder onboardingstateholder)
    {
        stateHolder = onboardingstateholder;
    }

    public final Object invoke()
    {
        return OnboardingStateHolder.supplyState(stateHolder);
    }
}
