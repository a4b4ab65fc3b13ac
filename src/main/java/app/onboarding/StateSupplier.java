package app.onboarding;

/**
 * Supplies the onboarding state lazily through the state holder on each c() call.
 */
public final class StateSupplier implements F7.a_2
{
    public final OnboardingStateHolder stateHolder;

    public StateSupplier(OnboardingStateHolder onboardingstateholder)
    {
        stateHolder = onboardingstateholder;
    }

    public final Object c()
    {
        return OnboardingStateHolder.supplyState(stateHolder);
    }
}
