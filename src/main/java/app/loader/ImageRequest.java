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

	public ImageRequest(Request request) {
		super(request);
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
		Bitmap bitmap = BitmapFactory.decodeFile(getFile().getAbsolutePath());
		if (bitmap == null) {
			throw new IOException("Not an image: " + getRequest().getUrl());
		}
		return bitmap;
	}
}
