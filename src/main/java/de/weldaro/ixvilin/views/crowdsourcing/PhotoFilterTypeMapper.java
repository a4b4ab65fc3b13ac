/*
 * Kotlin Function1 that casts its argument to Boolean and returns
 * CrowdsourcingPhotoFilterTypeView.ignoreSelectionChange's result.
 */
package de.weldaro.ixvilin.views.crowdsourcing;

import kotlin.jvm.functions.Function1;

public final class PhotoFilterTypeMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return CrowdsourcingPhotoFilterTypeView.ignoreSelectionChange((Boolean) obj);
    }
}
