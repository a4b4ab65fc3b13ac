package app.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import http.HttpException;
import http.Request;

import java.io.File;
import java.io.IOException;

/**
 * A cached image: downloads (or takes from the cache) the file of the request and decodes it.
 */
public class ImageRequest extends CachedFileLoader<Bitmap> implements WidgetConfigStore {

	private int requestedWidth;
	private int requestedHeight;

	public ImageRequest(Request request) {
		super(request);
	}

	/**
	 * The size the image is shown at: a larger image is decoded subsampled by a power of two,
	 * never below this size. 0 (the default) decodes it whole.
	 */
	public void setRequestedSize(int width, int height) {
		requestedWidth = width;
		requestedHeight = height;
	}

	/** The local copy of the image. */
	public File getLocalFile() {
		return getFile();
	}

	@Override
	public Bitmap loadCached() throws IOException {
		super.loadCached();
		return decode();
	}

	@Override
	public Bitmap download() throws HttpException, IOException {
		super.download();
		return decode();
	}

	private Bitmap decode() throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (requestedWidth > 0 && requestedHeight > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(getFile().getAbsolutePath(), options);
			int sample = 1;
			while (options.outWidth / (sample * 2) >= requestedWidth && options.outHeight / (sample * 2) >= requestedHeight) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(getFile().getAbsolutePath(), options);
		if (bitmap == null) {
			throw new IOException("Not an image: " + getRequest().getUrl());
		}
		return bitmap;
	}
}
