/*
 * Deprecated subclass of AnimationViewModel that declares no members, so it inherits all its
 * behaviour unchanged.
 */
package compat;

import animation.AnimationViewModel;

@Deprecated
public class LegacyWrapperOne extends AnimationViewModel {
}
