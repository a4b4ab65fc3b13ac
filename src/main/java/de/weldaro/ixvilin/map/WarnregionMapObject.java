/*
 * Builds triangle meshes for warning regions and draws them with OpenGL ES 2.0. The meshes come
 * either from a JSON raw resource or from nowcast warning polygons. There are three drawing
 * styles: flat color (with outlines), texture patterns and stripes. Each style follows the same
 * order of calls: a static prepare method builds and caches the program on first use, makes it
 * current, sets uniforms and blending, and returns the position attribute handle. Then the
 * per-object draw method is called for each region, then the matching post method. Objects share
 * only the programs and textures held in GlProgramCache. Triangles also serve point hit tests, and
 * the wrapper computes bounding-box centers.
 */
package de.weldaro.ixvilin.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.model.NowcastWarnings;
import de.weldaro.ixvilin.util.WarnpatternResources;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

/**
 * A warnregion map object is used to draw warnings to the map.
 *
 */
public class WarnregionMapObject {
    /**
     * Vertices as x, y, z float triples in a direct native-order buffer, so GL can read it as a
     * client-side array; z is always 1.
     */
    FloatBuffer vertexBuffer;
    /**
     * Triangle indices, three per triangle, read by GL as unsigned shorts from the start of the
     * buffer.
     */
    ShortBuffer indexBuffer;

    /**
     * Heap copy of the triangle indices. Its length sets the element count for every triangle
     * draw, and containsPoint and the wrapper's center methods walk it.
     */
    short indices[];
    /**
     * Number of vertices drawn by drawLine's line strip. It is taken from the triangulation's l
     * field, or set to every vertex when l is 0.
     */
    int size;
    public Object tag;
    /**
     * Copied from the triangulation's r field; for nowcast regions it is the region's position in
     * the built list.
     */
    public int regionID;

    /**
     * Cache keys for the three compiled programs. A prepare method treats a cached value of 0 as
     * "not built yet".
     */
    public static final String PRGOGRAM_NAME_STRIPES = "WarnregionMapObjectStripes";
    public static final String PRGOGRAM_NAME_COLOR = "WarnregionMapObjectColor";
    public static final String PRGOGRAM_NAME_PATTERN = "WarnregionMapObjectPattern";

    /**
     * Parse the warnregions from JSON
     */
    public static WarnregionMapObjectWrapper getWarnregions(Resources res, int id) {
        WarnregionMapObjectWrapper wrapper = new WarnregionMapObjectWrapper();
        // The raw resource must hold a JSON array whose elements match WarnregionTriangulation's
        // field names.
        JsonReader reader = new JsonReader(new InputStreamReader(res.openRawResource(id)));
        Gson gson = new Gson();
        WarnregionTriangulation[] triangulations;
        try {
            triangulations = gson.fromJson(reader, WarnregionTriangulation[].class);
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
        for(WarnregionTriangulation triangulation : triangulations) {
            // Objects are added in JSON array order, so list position matches element order.
            wrapper.mapObjects.add(new WarnregionMapObject(triangulation, wrapper));
        }
        return wrapper;
    }

    /**
     * Converts nowcast warnings to a set of map objects.
     */
    public static WarnregionMapObjectWrapper getNowcastRegions(NowcastWarnings nowcastWarnings) {
        WarnregionMapObjectWrapper wrapper = new WarnregionMapObjectWrapper();
        // First pass counts usable regions (non-null, with polygon and triangles) so the array can
        // be sized exactly. The second pass must apply the same filter, or the slots would not
        // line up.
        int size = 0;
        for (NowcastWarnings.NowcastWarning warning : nowcastWarnings.getWarnings()) {
            for (NowcastWarnings.Region region : warning.getRegions()) {
                if (region != null && region.getPolygon() != null && region.getTriangles() != null) size++;
            }
        }
        WarnregionTriangulation[] triangulations = new WarnregionTriangulation[size];
        // i and wi always advance together, so each region's id equals its array slot, numbered
        // from 0 across all warnings in order.
        int i = 0;
        int wi = 0;
        for (NowcastWarnings.NowcastWarning warning : nowcastWarnings.getWarnings()) {
            for (NowcastWarnings.Region region : warning.getRegions()) {
                if (region != null && region.getPolygon() != null && region.getTriangles() != null) {
                    triangulations[wi] = new WarnregionTriangulation();
                    triangulations[wi].r = i;
                    triangulations[wi].i = region.getTriangles();
                    // The polygon holds longitude, latitude pairs. Each pair is written swapped
                    // and projected as (latToY(lat), lonToX(lon)), truncated to int. Example:
                    // [lon0, lat0, lon1, lat1] gives [latToY(lat0), lonToX(lon0), latToY(lat1),
                    // lonToX(lon1)].
                    triangulations[wi].v = new int[region.getPolygon().length];
                    for (int x = 0; x < region.getPolygon().length; x += 2) {
                        triangulations[wi].v[x] = (int) MapProjection.latToY(region.getPolygon()[x + 1]);
                        triangulations[wi].v[x + 1] = (int) MapProjection.lonToX(region.getPolygon()[x]);
                    }
                    wi++;
                    i++;
                }
            }
        }
        // The l field is left at 0 here, so these objects outline all their vertices.
        for(WarnregionTriangulation triangulation : triangulations) {
            wrapper.mapObjects.add(new WarnregionMapObject(triangulation, wrapper));
        }

        return wrapper;
    }

    /**
     * Construct a map object from a WarnregionTriangulation object.
     */
    public WarnregionMapObject(WarnregionTriangulation triangulation, WarnregionMapObjectWrapper wrapper) {
        regionID = triangulation.r;

        // Widens each 2D vertex to three floats with z = 1. Example: v = [10, 20, 30, 40] becomes
        // [10, 20, 1, 30, 40, 1].
        float polygonCoordinates[] = new float[(triangulation.v.length / 2) * 3];
        for (int i = 0; i < triangulation.v.length / 2; i++) {
            polygonCoordinates[i * 3] = triangulation.v[i * 2];
            polygonCoordinates[i * 3 + 1] = triangulation.v[i * 2 + 1];
            polygonCoordinates[i * 3 + 2] = 1.0f;
        }

        size = triangulation.l;
        // Example: with l = 0 and 12 floats (4 vertices), size becomes 4.
        if (size == 0) size = polygonCoordinates.length / 3;

        // Four bytes per float. The native byte order is required because GL reads the memory
        // directly.
        ByteBuffer vbb = ByteBuffer.allocateDirect(polygonCoordinates.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(polygonCoordinates);
        // Rewinds after the bulk put, which left the position at the end.
        vertexBuffer.position(0);

        // Copies whole triangles only, so any trailing entries past a multiple of three stay 0.
        indices = new short[triangulation.i.length];
        for (int i = 0; i < triangulation.i.length / 3; i++) {
            indices[i * 3] = (short) triangulation.i[i * 3];
            indices[i * 3 + 1] = (short) triangulation.i[i * 3 + 1];
            indices[i * 3 + 2] = (short) triangulation.i[i * 3 + 2];
        }

        // Two bytes per short index, again a direct native-order buffer for GL.
        ByteBuffer dlb = ByteBuffer.allocateDirect(indices.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        indexBuffer = dlb.asShortBuffer();
        indexBuffer.put(indices);
        indexBuffer.position(0);
    }

    /**
     * Prepares for drawing warnregions as colored areas.
     * @return the handle of the position attribute
     */
    public static int prepareDrawColor(GlProgramCache programCache, float mvpMatrix[], Resources res, WarnregionMapObjectWrapper mapObjectWrapper, boolean debug) {
        // The program is built only once per cache; later calls skip straight to binding it.
        if (programCache.getProgram(PRGOGRAM_NAME_COLOR) == 0) {
            int vshader = ShaderCompiler.compile(GLES20.GL_VERTEX_SHADER, res, R.raw.warnregion_color_vertex);
            int fshader = ShaderCompiler.compile(GLES20.GL_FRAGMENT_SHADER, res, R.raw.warnregion_color_fragment);

            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vshader);
            // Deleting an attached shader only marks it; GL frees it once the program no longer
            // uses it.
            GLES20.glDeleteShader(vshader);
            GLES20.glAttachShader(program, fshader);
            GLES20.glDeleteShader(fshader);
            GLES20.glLinkProgram(program);
            programCache.put(PRGOGRAM_NAME_COLOR, program);
        }

        int program = programCache.getProgram(PRGOGRAM_NAME_COLOR);
        GLES20.glUseProgram(program);

        // The returned attribute handle must be passed to drawColor/drawLine and then to
        // postDrawColor.
        int positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        GLES20.glEnableVertexAttribArray(positionHandle);

        int mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        ShaderCompiler.checkError("glGetUniformLocation");
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        ShaderCompiler.checkError("glUniformMatrix4fv");

        // Outside debug, the source color is added at full strength and the destination is scaled
        // by (1 - alpha), which is premultiplied-alpha blending. In debug, the destination is
        // multiplied by the source color.
        GLES20.glEnable(GLES20.GL_BLEND);
        if (debug)
            GLES20.glBlendFunc(GLES20.GL_DST_COLOR, GLES20.GL_ZERO);
        else
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);


        return positionHandle;
    }

    /**
     * Cleanup function to be called after all warnregions have been drawn
     */
    public static void postDrawColor(int positionHandle) {
        // Must get the same handle prepareDrawColor returned; blending is switched off so later
        // drawing is unaffected.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Draw a single warnregions as a colored area
     */
    public void drawColor(GlProgramCache programCache, int positionHandle, int color) {
        // Binds this object's vertices with a 12-byte stride (three floats), starting from the
        // first vertex.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer);

        // Looks up the uniform in the cached color program, which prepareDrawColor must already
        // have built and made current.
        int colorHandle = GLES20.glGetUniformLocation(programCache.getProgram(PRGOGRAM_NAME_COLOR), "vColor");
        // Splits an ARGB int into 0..1 floats. Example: 0x80FF0000 gives (1, 0, 0, 0.502). The RGB
        // part is not scaled by alpha here.
        float[] glColor = new float[]{
                Color.red(color) / 255.0f,
                Color.green(color) / 255.0f,
                Color.blue(color) / 255.0f,
                Color.alpha(color) / 255.0f};
        GLES20.glUniform4fv(colorHandle, 1, glColor, 0);

        // Draws indices.length / 3 triangles through the index buffer.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    /**
     * Draw the outline of the warnregions
     * @param a opacity of the outline
     */
    public void drawLine(GlProgramCache programCache, int positionHandle, float a) {
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer);

        int colorHandle = GLES20.glGetUniformLocation(programCache.getProgram(PRGOGRAM_NAME_COLOR), "vColor");
        // Fixed outline color. Its RGB is multiplied by a to suit the premultiplied blend.
        // Example: a = 0.5 gives (0.169, 0.261, 0.165, 0.5).
        int color = Color.rgb(86, 133, 84);
        float[] glColor = new float[]{
                Color.red(color) / 255.0f * a,
                Color.green(color) / 255.0f * a,
                Color.blue(color) / 255.0f * a,
                a};
        GLES20.glUniform4fv(colorHandle, 1, glColor, 0);

        // Connects the first size vertices in buffer order, not through the indices; the strip
        // closes only if the last vertex repeats the first.
        GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, size);
    }

    /**
     * Prepare for drawing the warnregions as pattern
     * @return the handle of the position attribute
     */
    public static int prepareDrawPattern(GlProgramCache programCache, float mvpMatrix[], WarnregionMapObjectWrapper mapObjectWrapper, float scale, Resources res, float offsetX, float offsetY, boolean debug) {
        // Program and pattern textures are created together, only on the first call for this
        // cache.
        if (programCache.getProgram(PRGOGRAM_NAME_PATTERN) == 0) {
            int vshader = ShaderCompiler.compile(GLES20.GL_VERTEX_SHADER, res, R.raw.warnregion_pattern_vertex);
            int fshader = ShaderCompiler.compile(GLES20.GL_FRAGMENT_SHADER, res, R.raw.warnregion_pattern_fragment);

            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vshader);
            GLES20.glDeleteShader(vshader);
            GLES20.glAttachShader(program, fshader);
            GLES20.glDeleteShader(fshader);
            GLES20.glLinkProgram(program);
            programCache.put(PRGOGRAM_NAME_PATTERN, program);

            // Ten pattern drawables, indexes 0 to 9. drawPattern's handle argument selects among
            // them, so it must stay in that range.
            int[] warningResources = new int[10];
            for (int i = 0; i < 10; i++) {
                warningResources[i] = WarnpatternResources.getPatternDrawable(i, res);
            }
            // The texture names are kept under the key "warnpatterns" with count 10; drawPattern
            // reads them back with the same key and count.
            int[] textures = programCache.getTextures("warnpatterns", 10);
            GLES20.glGenTextures(10, textures, 0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Disables density scaling so each bitmap is decoded at its resource pixel size.
            options.inScaled = false;
            for (int i = 0; i < 10; i++) {
                Bitmap bitmap = BitmapFactory.decodeResource(res, warningResources[i], options);

                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
                // Linear min and mag filters need no mipmaps. The default min filter expects
                // mipmaps, which would leave a texture with only level 0 incomplete.
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                // The pixels were already uploaded to GL as level 0, so the bitmap's memory can be
                // released.
                bitmap.recycle();
            }
        }

        int program = programCache.getProgram(PRGOGRAM_NAME_PATTERN);
        GLES20.glUseProgram(program);

        int positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        GLES20.glEnableVertexAttribArray(positionHandle);

        int mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        ShaderCompiler.checkError("glGetUniformLocation");
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        ShaderCompiler.checkError("glUniformMatrix4fv");

        int scaleHandle = GLES20.glGetUniformLocation(program, "zoom");
        ShaderCompiler.checkError("glGetUniformLocation");
        GLES20.glUniform2f(scaleHandle, scale, scale);
        ShaderCompiler.checkError("glUniform2f");

        int scale2Handle = GLES20.glGetUniformLocation(program, "u_zoom");
        ShaderCompiler.checkError("glGetUniformLocation");
        // Snaps scale up to the next value of the form 0.25 times a power of two. Example: scale 3
        // steps 0.25, 0.5, 1, 2, 4 and ends at 4; a scale of 0.25 or less stays 0.25.
        float zoom2 = 0.25f;
        while (zoom2 < scale) {
            zoom2 *= 2;
        }
        GLES20.glUniform1f(scale2Handle, zoom2);
        ShaderCompiler.checkError("glUniform1f");

        // A 25 dp tile converted to pixels. Example: density 2 gives 50.
        float texSize = 25;
        texSize *= res.getDisplayMetrics().density;

        int sizeHandle = GLES20.glGetUniformLocation(program, "u_size");
        ShaderCompiler.checkError("glGetUniformLocation");
        GLES20.glUniform2f(sizeHandle, texSize, texSize);
        ShaderCompiler.checkError("glUniform2f");

        int handle = GLES20.glGetUniformLocation(program, "u_offset");
        ShaderCompiler.checkError("glGetUniformLocation");
        // Rounds each offset toward zero to a multiple of max(1, zoom2) * texSize * 4. Example:
        // zoom2 4 and texSize 50 give a period of 800, so 1234 becomes 800. Java's % keeps the
        // dividend's sign, so -1234 becomes -800.
        GLES20.glUniform2f(handle,
                offsetX - offsetX % ((Math.max(1, zoom2)) * texSize * 4),
                offsetY - offsetY % ((Math.max(1, zoom2)) * texSize * 4));
        ShaderCompiler.checkError("glUniform2f");

        GLES20.glEnable(GLES20.GL_BLEND);
        // Debug blending overwrites the destination with the source; otherwise premultiplied
        // blending as in the color style.
        if (debug)
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ZERO);
        else
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        return positionHandle;
    }

    /**
     * Cleanup function to be called after all warnregions have been drawn
     */
    public static void postDrawPattern(int positionHandle) {
        // Takes the handle from prepareDrawPattern and restores blending to off.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Draw a single map object using pattern
     * @param handle index of the pattern texture
     */
    public void drawPattern(GlProgramCache programCache, int positionHandle, int handle) {
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer);
        // The sampler is pointed at texture unit 0, and the chosen pattern is bound to that unit
        // just before.
        int colorHandle = GLES20.glGetUniformLocation(programCache.getProgram(PRGOGRAM_NAME_PATTERN), "u_texture");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // handle indexes the ten pattern textures created in prepareDrawPattern.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, programCache.getTextures("warnpatterns", 10)[handle]);
        GLES20.glUniform1i(colorHandle, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    /**
     * Prepare for drawing the warnregions using a stripes pattern
     * @return the handle of the position attribute
     */
    public static int prepareDrawStripes(GlProgramCache programCache, float mvpMatrix[], WarnregionMapObjectWrapper mapObjectWrapper, float scaleY, Resources res, float offsetX, float offsetY, float zoom2) {
        if (programCache.getProgram(PRGOGRAM_NAME_STRIPES) == 0) {
            int vshader = ShaderCompiler.compile(GLES20.GL_VERTEX_SHADER, res, R.raw.warnregion_stripes_vertex);
            int fshader = ShaderCompiler.compile(GLES20.GL_FRAGMENT_SHADER, res, R.raw.warnregion_stripes_fragment);

            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vshader);
            GLES20.glDeleteShader(vshader);
            GLES20.glAttachShader(program, fshader);
            GLES20.glDeleteShader(fshader);
            GLES20.glLinkProgram(program);
            programCache.put(PRGOGRAM_NAME_STRIPES, program);
        }

        int program = programCache.getProgram(PRGOGRAM_NAME_STRIPES);
        GLES20.glUseProgram(program);

        int positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        GLES20.glEnableVertexAttribArray(positionHandle);

        int mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        ShaderCompiler.checkError("glGetUniformLocation");
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        ShaderCompiler.checkError("glUniformMatrix4fv");

        int scaleHandle = GLES20.glGetUniformLocation(program, "zoom");
        ShaderCompiler.checkError("glGetUniformLocation");
        GLES20.glUniform2f(scaleHandle, scaleY, scaleY);
        ShaderCompiler.checkError("glUniform2f");

        int scale2Handle = GLES20.glGetUniformLocation(program, "u_zoom");
        ShaderCompiler.checkError("glGetUniformLocation");
        // Snaps scaleY up to the next power of two starting at 1. Example: 5 becomes 8; any value
        // at or below 1 stays 1.
        float zoomY = 1;
        while (zoomY < scaleY) {
            zoomY *= 2;
        }
        GLES20.glUniform1f(scale2Handle, zoomY);
        ShaderCompiler.checkError("glUniform1f");

        int sizeHandle = GLES20.glGetUniformLocation(program, "u_size");
        ShaderCompiler.checkError("glGetUniformLocation");
        // Unlike the pattern style, the tile size comes from the caller's zoom2 times the display
        // density rather than a fixed 25 dp.
        float texSize = zoom2 * res.getDisplayMetrics().density;
        GLES20.glUniform2f(sizeHandle, texSize, texSize);
        ShaderCompiler.checkError("glUniform2f");

        int handle = GLES20.glGetUniformLocation(program, "u_offset");
        ShaderCompiler.checkError("glGetUniformLocation");
        // Rounds each offset toward zero to a multiple of texSize * 16. Example: texSize 3 gives a
        // period of 48, so 100 becomes 96.
        GLES20.glUniform2f(handle,
                offsetX - offsetX % (texSize * 16),
                offsetY - offsetY % (texSize * 16));
        ShaderCompiler.checkError("glUniform2f");

        GLES20.glEnable(GLES20.GL_BLEND);
        // No debug variant here; stripes always use premultiplied-alpha blending.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        return positionHandle;
    }

    /**
     * Cleanup function to be called after all warnregions have been drawn
     */
    public static void postDrawStripes(int positionHandle) {
        // Takes the handle from prepareDrawStripes and turns blending off again.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Draw a single map object using the stripes program
     */
    public void drawStripes(int positionHandle) {
        // Sets no uniforms of its own; every stripe parameter comes from prepareDrawStripes.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    /**
     * Check if a point lies inside the map object
     * @return true if the given point lies inside this map object
     */
    public boolean containsPoint(float x, float y) {
        // Tests each triangle in turn and returns at the first one holding the point. Buffer
        // components 0 and 1 serve as x and y, so the point must be in the same coordinates as the
        // stored vertices.
        for (int i = 0; i < indices.length; i += 3) {
            float x1 = vertexBuffer.get(indices[i] * 3), y1 = vertexBuffer.get(indices[i] * 3 + 1), x2 = vertexBuffer.get(indices[i + 1] * 3), y2 = vertexBuffer.get(indices[i + 1] * 3 + 1), x3 = vertexBuffer.get(indices[i + 2] * 3), y3 = vertexBuffer.get(indices[i + 2] * 3 + 1);
            // A triangle with two equal corners has no area and is skipped.
            if((x1 == x2 && y1 == y2) || (x2 == x3 && y2 == y3) || (x3 == x1 && y3 == y1))
                continue;

            // b tells the winding. For a counter-clockwise triangle the point must lie left of or
            // on all three edges; for a clockwise one the edges are reversed. Because ccw uses >=,
            // points on an edge count as inside. Example: (0,0), (1,0), (0,1) with (0.2, 0.2)
            // gives crosses 0.2, 0.6 and 0.2, so true.
            boolean b = ccw(x1, y1, x2, y2, x3, y3);
            if (b) {
                if (ccw(x1, y1, x2, y2, x, y)
                        && ccw(x2, y2, x3, y3, x, y)
                        && ccw(x3, y3, x1, y1, x, y))
                    return true;
            } else {
                if (ccw(x2, y2, x1, y1, x, y)
                        && ccw(x3, y3, x2, y2, x, y)
                        && ccw(x1, y1, x3, y3, x, y))
                    return true;
            }
        }
        return false;
    }

    /**
     * Sign of the cross product of AB and AC: true when C is left of or on the line from A to B.
     */
    private static boolean ccw(float ax, float ay, float bx, float by, float cx, float cy) {
        return ((bx - ax) * (cy - ay) - (by - ay) * (cx - ax)) >= 0;
    }

    /**
     * Holds the built map objects in creation order; the factory methods fill mapObjects.
     */
    public static class WarnregionMapObjectWrapper {
        public ArrayList<WarnregionMapObject> mapObjects;

        public WarnregionMapObjectWrapper() {
            mapObjects = new ArrayList<>();
        }

    /**
     * Midpoint of the x range over the vertices the triangles reference; vertices reached through
     * several triangles do not change it. With no indices it returns (MAX_VALUE + -MAX_VALUE) / 2
     * = 0.
     */
    public float getCenterX(WarnregionMapObject warnregionMapObject) {
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;

        for (int i = 0; i < warnregionMapObject.indices.length; i++) {
            minX = Math.min(minX, warnregionMapObject.vertexBuffer.get(warnregionMapObject.indices[i] * 3));
            maxX = Math.max(maxX, warnregionMapObject.vertexBuffer.get(warnregionMapObject.indices[i] * 3));
        }

        return (minX + maxX) / 2.0f;
    }

    /**
     * Same bounding-box midpoint as getCenterX, using each vertex's second component; also 0 when
     * there are no indices.
     */
    public float getCenterY(WarnregionMapObject warnregionMapObject) {
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;

        for (int i = 0; i < warnregionMapObject.indices.length; i++) {
            minY = Math.min(minY, warnregionMapObject.vertexBuffer.get(warnregionMapObject.indices[i] * 3 + 1));
            maxY = Math.max(maxY, warnregionMapObject.vertexBuffer.get(warnregionMapObject.indices[i] * 3 + 1));
        }

        return (minY + maxY) / 2.0f;
    }

    }

    /**
     * Java representation of a map object.
     * The field names are the JSON keys: r is the region id, i the triangle indices,
     * v the vertices and l the number of vertices to draw as outline.
     */
    public static class WarnregionTriangulation {
        public int r;
        /**
         * v holds vertex pairs read as (v[2k], v[2k+1]); each entry of i refers to a pair number
         * k, not an array offset.
         */
        public int[] i, v;
        /**
         * A missing l key leaves the default 0, which the constructor treats as "outline every
         * vertex".
         */
        public int l;
    }
}
