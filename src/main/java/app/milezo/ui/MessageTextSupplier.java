package app.milezo.ui;

/**
 * Supplies the dialog's message text on each call.
 */
public final class MessageTextSupplier implements F7.a_2 {
    public final MessageDialogFragment owner;

    public MessageTextSupplier(MessageDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object c() {
        return MessageDialogFragment.getMessageText(owner);
    }
}
