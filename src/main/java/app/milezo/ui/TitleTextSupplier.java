/*
 * Kotlin Function0 that returns MessageDialogFragment.getTitleText for the held dialog each time
 * it is invoked.
 */
package app.milezo.ui;

import kotlin.jvm.functions.Function0;

public final class TitleTextSupplier implements Function0 {
    public final MessageDialogFragment owner;

    public TitleTextSupplier(MessageDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return MessageDialogFragment.getTitleText(owner);
    }
}
