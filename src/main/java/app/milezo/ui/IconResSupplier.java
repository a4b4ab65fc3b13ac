/*
 * Kotlin Function0 that returns MessageDialogFragment.getIconResId for the held dialog, looked up
 * anew on each invoke call.
 */
package app.milezo.ui;

import kotlin.jvm.functions.Function0;

public final class IconResSupplier implements Function0 {
    public final MessageDialogFragment owner;

    public IconResSupplier(MessageDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return MessageDialogFragment.getIconResId(owner);
    }
}
