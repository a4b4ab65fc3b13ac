package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function1;

/**
 * Passes an Integer to the storm surge fragment, which uses it to update its bottom padding.
 */
public final class ListItemIndexHandler implements Function1 {
    public final SturmflutWarningsFragment owner;

    public ListItemIndexHandler(SturmflutWarningsFragment sturmflutWarningsFragment) {
        this.owner = sturmflutWarningsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Casts to Integer, so any other argument type throws ClassCastException.
        SturmflutWarningsFragment.updatePaddingBottom(this.owner, (Integer) obj);
        return kotlin.Unit.INSTANCE;
    }
}
