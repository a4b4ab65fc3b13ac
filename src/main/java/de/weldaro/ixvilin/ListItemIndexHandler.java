package de.weldaro.ixvilin;

/**
 * Passes an Integer to the storm surge fragment, which uses it to update its bottom padding.
 */
public final class ListItemIndexHandler implements F7.l_2 {
    public final SturmflutWarningsFragment owner;

    public ListItemIndexHandler(SturmflutWarningsFragment sturmflutWarningsFragment) {
        this.owner = sturmflutWarningsFragment;
    }

    @Override
    public final Object n(Object obj) {
        // Casts to Integer, so any other argument type throws ClassCastException.
        return SturmflutWarningsFragment.updatePaddingBottom(this.owner, (Integer) obj);
    }
}
