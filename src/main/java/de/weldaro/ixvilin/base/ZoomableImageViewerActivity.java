package de.weldaro.ixvilin.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import app.loader.ImageLoader;
import app.loader.ImageRequest;
import app.ui.binding.TouchImageDetailBinding;
import http.HttpRequest;

/**
 * Shows one report photo full-screen, zoomable: a local file (EXTRA_LOCAL_IMAGE_PATH, an own
 * report's photo) is shown at once; otherwise the photo is loaded from EXTRA_REMOTE_IMAGE_URL
 * with the app's image loader, with the loading view while it loads and the error view, which
 * retries, when it fails.
 */
public class ZoomableImageViewerActivity extends BaseActivity {

    public static final String EXTRA_LOCAL_IMAGE_PATH = "EXTRA_LOCAL_IMAGE_PATH";
    public static final String EXTRA_REMOTE_IMAGE_URL = "EXTRA_REMOTE_IMAGE_URL";

    private TouchImageDetailBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TouchImageDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(new ZoomableImageClickListener(this));
        binding.errorView.hide();

        String localPath = getIntent().getStringExtra(EXTRA_LOCAL_IMAGE_PATH);
        Bitmap local = localPath == null ? null : BitmapFactory.decodeFile(localPath);
        if (local != null) {
            binding.loadingView.hide();
            binding.photoView.setImageBitmap(local);
            return;
        }
        String remoteUrl = getIntent().getStringExtra(EXTRA_REMOTE_IMAGE_URL);
        if (remoteUrl == null) {
            binding.loadingView.hide();
            binding.errorView.show();
            return;
        }
        ImageRequest request = new ImageRequest(new HttpRequest(remoteUrl));
        ImageLoader<ImageRequest> loader = new ImageLoader<>();
        loader.setSuccessCallback(new ZoomableImageLoadListener(this));
        loader.setErrorCallback(new ZoomableImageErrorListener(this, request, loader));
        load(request, loader);
    }

    private void load(ImageRequest request, ImageLoader<ImageRequest> loader) {
        binding.errorView.hide();
        binding.loadingView.show();
        loader.load(request, binding.photoView);
    }

    /** The image loader has set the photo. */
    public static void onImageLoaded(ZoomableImageViewerActivity activity, Bitmap bitmap, ImageRequest request) {
        activity.binding.loadingView.hide();
    }

    /** The photo could not be loaded: the error view retries the same request. */
    public static void onImageLoadFailed(ZoomableImageViewerActivity activity, ImageRequest request, ImageLoader loader, Exception exc) {
        activity.binding.loadingView.hide();
        activity.binding.errorView.setRetryCallback(() -> activity.load(request, loader));
        activity.binding.errorView.show();
    }

    /** The close button leaves the viewer. */
    public static void onBackClicked(ZoomableImageViewerActivity activity, View view) {
        activity.finish();
    }
}
