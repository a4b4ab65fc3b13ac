/*
 * Kotlin two-argument function that casts both arguments to CrowdsourcingMeldung and orders them
 * with CrowdsourcingSorting.compare.
 */
package de.weldaro.ixvilin.util;

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung;

import kotlin.jvm.functions.Function2;

public final class CrowdsourcingMessageComparator implements Function2 {
    @Override
    public final Object invoke(Object first, Object second) {
        return CrowdsourcingSorting.compare((CrowdsourcingMeldung) first, (CrowdsourcingMeldung) second);
    }
}
