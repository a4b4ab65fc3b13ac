/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore): an OpenGL offscreen render target,
 * reached only through OpenGlRenderingContextInterface.getCreateRenderTarget(...). Nothing is
 * allocated or drawn.
 */
package io.ralmetra.mapscore.shared.graphics;

public class OpenGlRenderTargetInterface extends RenderTargetInterface {

    public RenderTargetInterface asRenderTargetInterface() {
        return this;
    }
}
