/*
 * ImageTask.ResultListener that casts its two success arguments to PromoTokenVerification and
 * LoadResult. It hands them, with the stored SuccessAdapter, to
 * BillingManager.notifyPromoValidity. Arguments of other types make the casts throw
 * ClassCastException.
 */
package de.weldaro.ixvilin.util;

import de.weldaro.ixvilin.model.PromoTokenVerification;
import app.loader.BaseLoader;
import app.loader.ImageTask;
import app.loader.LoadResult;

public final class PromoTokenCallback implements ImageTask.ResultListener {

    public final ImageTask.SuccessAdapter verifier;

    public PromoTokenCallback(ImageTask.SuccessAdapter promoResponseVerifier) {
        this.verifier = promoResponseVerifier;
    }

    @Override
    public final void onSuccess(Object promo, Object result) {
        BillingManager.notifyPromoValidity(verifier, (PromoTokenVerification) promo, (LoadResult) result);
    }

}
