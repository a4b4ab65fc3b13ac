/*
 * Loads map bitmaps from the app's assets under map_tiles/ and wraps them as textures for the map
 * renderer. The full map image is decoded once into a static field, and tiles whose names contain
 * "_12.5_" are kept in a shared LRU cache bounded by bytes. Any other file is decoded again on
 * every request. Both kinds of stored bitmap are handed out only as ARGB_8888 copies.
 */
package app.render;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import de.weldaro.ixvilin.shared.map.MapViewRendererDelegate;
import de.weldaro.ixvilin.shared.map.TextureHolder;
import de.weldaro.ixvilin.util.BitmapOptionsBuilder;

import java.io.IOException;
import java.io.InputStream;

public class MapTextureLoader extends MapViewRendererDelegate {

    private static final LruCache<String, Bitmap> tileCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) { // 8 mb cache
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Entries are weighed in bytes, so the limit caps pixel memory rather than entry
            // count; a 256×256 ARGB_8888 tile counts 262,144 bytes, so 32 such tiles fit.
            return value.getByteCount();
        }
    };
    /**
     * Static, so it is shared by all loader instances; it stays null until the first request for
     * the full map.
     */
    private static Bitmap fullMapBitmap;
    private final Context context;

    public MapTextureLoader(Context context) {
        this.context = context;
    }

    @Override
    public void invalidate() {

    }

    @Override
    public TextureHolder loadImageToTexture(String file) {
        System.currentTimeMillis();
        Bitmap bitmap;
        if ("map_full.webp".equals(file)) {
            if (fullMapBitmap == null) {
                fullMapBitmap = loadAsset(file);
                if (fullMapBitmap == null) {
                    return null;
                }
            }
            // Each caller gets its own immutable copy, and the stored bitmap itself is never
            // handed out.
            bitmap = fullMapBitmap.copy(Bitmap.Config.ARGB_8888, false);
        } else if (file.contains("_12.5_")) {
            // The lock spans lookup, decode and insert, so two threads asking for the same tile
            // decode it once. The isRecycled check reloads an entry whose bitmap was recycled
            // while still in the cache.
            synchronized (tileCache) {
                Bitmap bmp = tileCache.get(file);
                if (bmp == null || bmp.isRecycled()) {
                    bmp = loadAsset(file);
                    if (bmp == null) {
                        return null;
                    }
                    tileCache.put(file, bmp);
                }
                bitmap = bmp.copy(Bitmap.Config.ARGB_8888, false);
            }
        } else {
            // Neither cached nor copied; a fresh decode on each call.
            bitmap = loadAsset(file);
        }
        return new BitmapTextureHolder(bitmap);
    }

    private Bitmap loadAsset(String file) {
        try {
            AssetManager assetManager = context.getAssets();
            // Callers pass only the file name; the map_tiles/ folder is added here.
            try (InputStream inputStream = assetManager.open("map_tiles/" + file)) {
                // On an IO failure the method returns null, and so does loadImageToTexture for the
                // map and the cached tiles.
                return BitmapFactory.decodeStream(inputStream, null, new BitmapOptionsBuilder()
                        .setPreferredConfig(Bitmap.Config.ARGB_8888).getOptions());
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void bindMainDrawable() {

    }
}
