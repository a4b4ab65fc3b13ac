package de.weldaro.ixvilin;

/**
 * Supplies the animation fragment's playback speed only when c() is called.
 */
public final class PlaybackSpeedSupplier implements F7.a_2 {
    public final TheNewAnimationFragment owner;

    public PlaybackSpeedSupplier(TheNewAnimationFragment theNewAnimationFragment) {
        this.owner = theNewAnimationFragment;
    }

    @Override
    public final Object c() {
        // Resolved from the fragment on every call.
        return TheNewAnimationFragment.providePlaybackSpeed(this.owner);
    }
}
