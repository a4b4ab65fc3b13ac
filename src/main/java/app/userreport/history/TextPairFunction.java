/*
 * Kotlin two-argument function that casts both arguments to String and returns whatever
 * CrowdsourcingFragment.forwardOpenImageViewer returns for the held fragment.
 */
package app.userreport.history;

import kotlin.jvm.functions.Function2;

public final class TextPairFunction implements Function2 {
    public final CrowdsourcingFragment fragment;

    public TextPairFunction(CrowdsourcingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object imageUrl, Object thumbnail) {
        return CrowdsourcingFragment.forwardOpenImageViewer(fragment, (String) imageUrl, (String) thumbnail);
    }
}
