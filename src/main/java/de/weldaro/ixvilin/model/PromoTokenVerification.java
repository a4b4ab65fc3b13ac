/*
 * Holds a single validity flag for a promo token check, read-only here.
 */
package de.weldaro.ixvilin.model;

public class PromoTokenVerification {

    private boolean valid;

    public boolean isValid() {
        return valid;
    }
}
