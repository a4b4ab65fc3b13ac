/*
 * Lets a Kotlin two-argument function serve as a java.util.Comparator.
 */
package de.weldaro.ixvilin.util;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

public final class ComparatorAdapter implements Comparator {
    public final Function2 comparator;

    public ComparatorAdapter(Function2 comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object first, Object second) {
        // CrowdsourcingSorting.invokeComparator turns the function's result into the int that
        // compare must return.
        return CrowdsourcingSorting.invokeComparator(this.comparator, first, second);
    }
}
