/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore, Djinni interface RenderingContextInterface):
 * the rendering context of a map. The stand-in's context is an OpenGL one that draws nothing.
 */
package io.ralmetra.mapscore.shared.graphics;

public abstract class RenderingContextInterface {

    /** The OpenGL view of this context, or null when the context is not an OpenGL one. */
    public abstract OpenGlRenderingContextInterface asOpenGlRenderingContext();
}
