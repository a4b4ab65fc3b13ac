/*
 * Carries only a validUntil long, read through its getter.
 */
package de.weldaro.ixvilin.model;

public class RedeemCode {
	private long validUntil;

	public long getValidUntil() {
		return validUntil;
	}
}
