/*
 * Stand-in for the maker's map library (io.ralmetra.mapscore): the OpenGL rendering context that
 * RenderingContextInterface.asOpenGlRenderingContext() returns. No code names this type; it is
 * reached through that call only. Render targets are kept by name, so asking twice for the same name
 * gives the same target; nothing is allocated or drawn.
 */
package io.ralmetra.mapscore.shared.graphics;

import io.ralmetra.mapscore.shared.graphics.common.Color;
import io.ralmetra.mapscore.shared.graphics.objects.TextureFilterType;

import java.util.HashMap;

public class OpenGlRenderingContextInterface extends RenderingContextInterface {
    private final HashMap<String, OpenGlRenderTargetInterface> renderTargets = new HashMap<>();

    @Override
    public OpenGlRenderingContextInterface asOpenGlRenderingContext() {
        return this;
    }

    public synchronized OpenGlRenderTargetInterface getCreateRenderTarget(String name, TextureFilterType textureFilter,
            Color clearColor, boolean usesDepthStencil) {
        OpenGlRenderTargetInterface target = renderTargets.get(name);
        if (target == null) {
            target = new OpenGlRenderTargetInterface();
            renderTargets.put(name, target);
        }
        return target;
    }
}
