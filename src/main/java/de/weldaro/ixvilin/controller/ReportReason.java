/*
 * Enumerates the two reasons, image or meteo content, for flagging.
 */
package de.weldaro.ixvilin.controller;

public enum ReportReason {
    INAPPROPRIATE_IMAGE,
    INAPPROPRIATE_METEO
}
