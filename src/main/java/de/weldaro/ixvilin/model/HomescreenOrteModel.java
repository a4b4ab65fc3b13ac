/*
 * Wraps a single map of string keys to integer values, annotated NotNull.
 */
package de.weldaro.ixvilin.model;

import ch.ubique.libs.net.annotation.NotNull;

import java.util.HashMap;

public class HomescreenOrteModel {

    @NotNull
    private HashMap<String, Integer> data;

    public HashMap<String,Integer> getData() {
        return data;
    }
}
