/*
 * Push-change listener that adds the captured StorageManager to each change it receives (lake id,
 * value and enabled flag) and hands them all to InlandLakeFragment.setPushForLake.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.db.StorageManager;
import push.PushChangeListener;

public final class StorageCallback implements PushChangeListener {
    public final InlandLakeFragment fragment;
    public final StorageManager storage;

    public StorageCallback(final InlandLakeFragment fragment, final StorageManager storage) {
        this.fragment = fragment;
        this.storage = storage;
    }

    @Override
    public final void onPushChanged(final String id, final long value, final boolean enabled) {
        InlandLakeFragment.setPushForLake(this.fragment, this.storage, id, value, enabled);
    }
}
