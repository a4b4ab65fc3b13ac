package callbacks;

import android.graphics.Bitmap;

/**
 * Receives a bitmap a map loader rendered, before (or instead of) the loader's own result.
 */
public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);
}
