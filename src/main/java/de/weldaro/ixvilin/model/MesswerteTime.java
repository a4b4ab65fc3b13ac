/*
 * Carries a single long timestamp, exposed only through a getter.
 */
package de.weldaro.ixvilin.model;

public class MesswerteTime {

    private long time;

    public long getTime() {
        return time;
    }

}
