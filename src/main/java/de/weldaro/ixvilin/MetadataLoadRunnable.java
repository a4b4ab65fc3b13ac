/*
 * Runnable that, when run, calls TheNewAnimationFragment.MetadataLoader.loadMetadata with two
 * strings, a MetadataDatabase and the fragment, all captured at construction; the call happens on
 * whichever thread runs it.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.shared.map.MetadataDatabase;

public final class MetadataLoadRunnable implements Runnable {
    public final String first;
    public final String second;
    public final MetadataDatabase database;
    public final TheNewAnimationFragment fragment;

    public MetadataLoadRunnable(String first, String second, MetadataDatabase database, TheNewAnimationFragment fragment) {
        this.first = first;
        this.second = second;
        this.database = database;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        TheNewAnimationFragment.MetadataLoader.loadMetadata(this.first, this.second, this.database, this.fragment);
    }
}
