/*
 * A mutable, serializable value holding a push id, a display name, a subtitle and a
 * SammelfavoritOrtType, with a getter and setter for each. The constructor and setters store
 * values as passed, and toString prints the four fields in constructor order.
 */
package de.weldaro.ixvilin.shared.map;

import ch.ubique.libs.net.annotation.NotNull;

import java.io.Serializable;

public final class SammelfavoritOrt implements Serializable {
    /**
     * The NotNull annotations on name, pushId and subtitle are markers only; neither the
     * constructor nor the setters check them.
     */
    @NotNull
    protected String name;

    @NotNull
    protected String pushId;

    @NotNull
    protected String subtitle;

    /**
     * Unlike the three string fields, type carries no NotNull marker.
     */
    protected SammelfavoritOrtType type;

    public SammelfavoritOrt(String pushId, String name, String subtitle, SammelfavoritOrtType type) {
        this.pushId = pushId;
        this.name = name;
        this.subtitle = subtitle;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPushId() {
        return pushId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public SammelfavoritOrtType getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setType(SammelfavoritOrtType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SammelfavoritOrt" + "{" + "pushId=" + pushId + "," + "name=" + name + "," + "subtitle=" + subtitle + "," + "type=" + type + "}";
    }
}
