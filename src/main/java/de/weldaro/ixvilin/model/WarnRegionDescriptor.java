/*
 * Wraps a single public name that the constructor sets.
 */
package de.weldaro.ixvilin.model;

public class WarnRegionDescriptor {
    public String name;

    public WarnRegionDescriptor(String name) {
        this.name = name;
    }
}
