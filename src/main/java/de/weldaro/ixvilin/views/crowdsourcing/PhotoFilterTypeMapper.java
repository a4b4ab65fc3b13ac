package de.weldaro.ixvilin.views.crowdsourcing;

import F7.l_2;

public final class PhotoFilterTypeMapper implements l_2 {
    @Override
    public final Object n(Object obj) {
        // The argument must be a Boolean; anything else throws ClassCastException.
        return CrowdsourcingPhotoFilterTypeView.ignoreSelectionChange((Boolean) obj);
    }
}
