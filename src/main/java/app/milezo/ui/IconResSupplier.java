package app.milezo.ui;

/**
 * Supplies the dialog's icon resource id on each call.
 */
public final class IconResSupplier implements F7.a_2 {
    public final MessageDialogFragment owner;

    public IconResSupplier(MessageDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object c() {
        return MessageDialogFragment.getIconResId(owner);
    }
}
