/*
 * Kotlin Function0 that returns MessageDialogFragment.getMessageText for the held dialog each time
 * it is invoked.
 */
package app.milezo.ui;

import kotlin.jvm.functions.Function0;

public final class MessageTextSupplier implements Function0 {
    public final MessageDialogFragment owner;

    public MessageTextSupplier(MessageDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return MessageDialogFragment.getMessageText(owner);
    }
}
