/*
 * Carries one promo token string, set only through the constructor.
 */
package de.weldaro.ixvilin.model;

public class PromoToken {

    private String token;

    public PromoToken(String token) {
        this.token = token;
    }
}
