/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni interface ComputeObjectInterface).
 * Only named in signatures of the Djinni classes in the tree; no member is called.
 */
package io.ralmetra.mapscore.shared.graphics.objects;

public abstract class ComputeObjectInterface {
}
