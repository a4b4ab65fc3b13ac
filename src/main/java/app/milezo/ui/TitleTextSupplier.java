package app.milezo.ui;

/**
 * Supplies the dialog's title text on each call.
 */
public final class TitleTextSupplier implements F7.a_2 {
    public final MessageDialogFragment owner;

    public TitleTextSupplier(MessageDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object c() {
        return MessageDialogFragment.getTitleText(owner);
    }
}
