package de.weldaro.ixvilin;

/**
 * Function that casts its argument to Integer and applies it as the bottom padding of its owner.
 */
public final class LawinenPaddingFunction implements F7.l_2 {
    public final LawinenWarningsFragment owner;

    public LawinenPaddingFunction(LawinenWarningsFragment value) {
        this.owner = value;
    }

    @Override
    public final Object n(Object obj) {
        return LawinenWarningsFragment.updatePaddingBottom(this.owner, (Integer) obj);
    }
}
