/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni record VectorLayerFeatureInfoValue):
 * one property value of a vector feature or of a layer's global state; one of the fields is set.
 * Made through FeatureInfoValueFactory.
 */
package io.ralmetra.mapscore.shared.map.layers.tiled.vector;

import java.util.Objects;

public final class VectorLayerFeatureInfoValue {
    private final String stringVal;
    private final Long intVal;
    private final Boolean boolVal;

    public VectorLayerFeatureInfoValue(String stringVal, Long intVal, Boolean boolVal) {
        this.stringVal = stringVal;
        this.intVal = intVal;
        this.boolVal = boolVal;
    }

    public String getStringVal() {
        return stringVal;
    }

    public Long getIntVal() {
        return intVal;
    }

    public Boolean getBoolVal() {
        return boolVal;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VectorLayerFeatureInfoValue)) {
            return false;
        }
        VectorLayerFeatureInfoValue other = (VectorLayerFeatureInfoValue) o;
        return Objects.equals(stringVal, other.stringVal) && Objects.equals(intVal, other.intVal)
                && Objects.equals(boolVal, other.boolVal);
    }

    @Override
    public int hashCode() {
        return Objects.hash(stringVal, intVal, boolVal);
    }
}
