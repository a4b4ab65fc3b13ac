package de.weldaro.ixvilin.util;

import java.util.Comparator;

import F7.p_2;

/**
 * Lets a two-argument function be used where a java.util.Comparator is required.
 */
public final class ComparatorAdapter implements Comparator {
    public final p_2 comparator;

    public ComparatorAdapter(p_2 comparator) {
        this.comparator = comparator;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return CrowdsourcingSorting.invokeComparator(this.comparator, obj, obj2);
    }
}
