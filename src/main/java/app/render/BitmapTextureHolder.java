/*
 * Supplies a Bitmap as a TextureHolder: its size is recorded at construction and reported as both
 * image and texture size, and attachToGLTexture uploads the pixels into whatever GL texture the
 * caller has bound, then recycles the bitmap unless told not to.
 */
package app.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import de.weldaro.ixvilin.shared.map.TextureHolder;

public class BitmapTextureHolder extends TextureHolder {
    private Bitmap bitmap;
    private int imageHeight;
    private int imageWidth;
    /**
     * Defaults to true, so the one-argument constructor recycles the bitmap once it is uploaded.
     */
    private boolean recycleOnAttach = true;
    private int textureHeight;
    private int textureWidth;

    public BitmapTextureHolder(Bitmap bitmap, boolean recycle) {
        this(bitmap);
        this.recycleOnAttach = recycle;
    }

    @Override
    public void attachToGLTexture() {
        Bitmap bitmap = this.bitmap;
        // A null bitmap leaves the bound texture untouched, and all four sizes stay 0.
        if (bitmap != null) {
            // Uploads level 0 with border 0 to the texture currently bound.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            if (recycleOnAttach) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public int getImageHeight() {
        return this.imageHeight;
    }

    @Override
    public int getImageWidth() {
        return this.imageWidth;
    }

    @Override
    public int getTextureHeight() {
        return this.textureHeight;
    }

    @Override
    public int getTextureWidth() {
        return this.textureWidth;
    }

    public BitmapTextureHolder(Bitmap bitmap) {
        if (bitmap != null) {
            this.imageHeight = bitmap.getHeight();
            this.imageWidth = bitmap.getWidth();
            // Texture size is copied straight from the image size; no padding to other dimensions
            // is done here.
            this.textureWidth = bitmap.getWidth();
            this.textureHeight = bitmap.getHeight();
        }
        this.bitmap = bitmap;
    }
}
