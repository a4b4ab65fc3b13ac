/*
 * Has no fields, so a response body carries nothing into this object.
 */
package de.weldaro.ixvilin.model;

public class PushRegisterResponse {
}
