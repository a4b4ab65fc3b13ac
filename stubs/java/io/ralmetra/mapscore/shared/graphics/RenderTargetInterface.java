/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni interface RenderTargetInterface):
 * an offscreen target the renderer could draw into. Nothing is drawn here.
 */
package io.ralmetra.mapscore.shared.graphics;

public abstract class RenderTargetInterface {
}
