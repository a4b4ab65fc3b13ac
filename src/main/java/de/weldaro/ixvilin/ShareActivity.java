/*
 * The static share calls write up to two screenshots into the cache directory on a background
 * task. They then build an intent with those files and the share options, and start this activity
 * from the task's result callback. This activity passes the extras to a share fragment on a fresh
 * create. Back returns to the main screen instead of to the caller.
 */
package de.weldaro.ixvilin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.util.ArgsBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lib.async.core.tasks.BackgroundTask;
import lib.async.core.tasks.Job;
import lib.async.core.tasks.Task;

public class ShareActivity extends AppCompatActivity {

	public static void share(final Activity activity, final Bitmap screenshot, final CharSequence shareTitle,
					  final CharSequence shareText, final boolean wide, final boolean preferPng) {
		// Sends no second screenshot, allows sharing as a photo and keeps the overlay allowed.
		shareWithSecondScreenshot(activity, screenshot, null, shareTitle, shareText, wide, true, preferPng);
	}

	public static void shareWithOverlay(final Activity activity, final Bitmap screenshot, final CharSequence shareTitle,
								 final CharSequence shareText, final boolean wide, final boolean preferPng, final boolean disallowOverlay) {
		// Fixes allowShareAsPhoto to true and passes the overlay flag through unchanged.
		shareWithScreenshots(activity, screenshot, null, shareTitle, shareText, wide, true, preferPng, disallowOverlay);
	}

	public static void shareWithSecondScreenshot(final Activity activity, final Bitmap screenshot, final Bitmap screenshot2, final CharSequence titleToShare,
										  final CharSequence textToShare, final boolean wide, final boolean allowShareAsPhoto, final boolean preferPng) {
		shareWithScreenshots(activity, screenshot, screenshot2, titleToShare, textToShare, wide, allowShareAsPhoto, preferPng, false);
	}

	public static void shareWithScreenshots(final Activity activity, final Bitmap screenshot, final Bitmap screenshot2, final CharSequence titleToShare,
											 final CharSequence textToShare, final boolean wide, final boolean allowShareAsPhoto, final boolean preferPng, final boolean disallowOverlay) {
		final BackgroundTask<Intent> task = new BackgroundTask<>();
		task.setResultCallback(new Task.ResultCallback<Intent, Job<Intent>>() {
			@Override
			public void onResult(Intent intent) {
				activity.startActivity(intent);
				// Zero for both animations opens the share screen without a transition.
				activity.overridePendingTransition(0, 0);
			}
		});

		Job<Intent> makeIntent = new Job<Intent>() {
			@Override
			public Intent call() {
				// runs in the background: stores the screenshots and builds the intent for ShareActivity
				Intent shareIntent;
				long timingStart = System.currentTimeMillis();

				// store screenshot
				File targetFile = new File(activity.getCacheDir(), "sharedscreenshot.png");
				// clear file if it exists
				targetFile.delete();
				// The file is deleted before this check. A null screenshot or a failed write
				// therefore leaves no older screenshot behind, although the path still goes into
				// the extras.
				if (screenshot != null) {
					boolean needsAlpha = false;
					// check for transparent pixels, sampling every 12th pixel in both directions
					int scanDistance = 12;
					scan:
					for (int y = 0; y < screenshot.getHeight(); y += scanDistance) {
						for (int x = 0; x < screenshot.getWidth(); x += scanDistance) {
							// The alpha byte below 0xFF marks a pixel as not fully opaque. One
							// such sample selects PNG, otherwise JPEG at quality 95 is written.
							// Example: a 1080×1920 bitmap is checked at no more than 90×160 =
							// 14,400 pixels.
							if ((screenshot.getPixel(x, y) & 0xFF000000) != 0xFF000000) {
								needsAlpha = true;
								break scan;
							}
						}
					}

					try {
						FileOutputStream fos = new FileOutputStream(targetFile);
						screenshot.compress(needsAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, fos);
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
						targetFile.delete();
					}

					// free the screenshot bitmap
					screenshot.recycle();
				}

				File targetFile2 = new File(activity.getCacheDir(), "sharedscreenshot2.png");
				// clear file first
				targetFile2.delete();
				// The second screenshot is always written as PNG at quality 100, with no alpha
				// scan. Unlike the first, a failed write leaves its partial file in place.
				if (screenshot2 != null) {
					try {
						FileOutputStream fos = new FileOutputStream(targetFile2);
						screenshot2.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// Recycling frees each bitmap's pixels, so callers must not draw the
					// screenshots after this job has run.
					screenshot2.recycle();
				}

				// A null title or text becomes an empty string, so the share fragment gets a
				// string for both.
				String title = titleToShare != null ? titleToShare.toString() : "";
				String text = textToShare != null ? textToShare.toString() : "";

				// start sharing
				shareIntent = new Intent(activity, ShareActivity.class);
				// bundle with all information needed to share
				ArgsBuilder args = new ArgsBuilder();
				args.put("title", title);
				args.put("subtitle", text);
				args.put("screenshotfile", targetFile);
				args.put("screenshot2file", targetFile2);
				args.put("wide", wide);
				args.put("allow_photo", allowShareAsPhoto);
				args.put("overlay_photo", preferPng);
				// preferPng travels under "overlay_photo" and disallowOverlay under "borderless".
				args.put("borderless", disallowOverlay);
				shareIntent.putExtras(args.build());
				Log.w("share timing", "store screenshots: " + (System.currentTimeMillis() - timingStart) + " ms");
				return shareIntent;
			}

		};

		// Returns at once; the files are written and the activity is started only after the job
		// finishes.
		task.execute(makeIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);

		if (savedInstanceState == null) {
			Intent currentIntent = getIntent();
			// The fragment gets, as its arguments, the extras built in shareWithScreenshots.
			ShareFragment shareFragment = ShareFragment.newInstance(currentIntent.getExtras());

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction fragTransaction = fm.beginTransaction();
			fragTransaction.add(R.id.fragment_container, shareFragment, "sharefrg");
			fragTransaction.commit();
		}
	}

	@Override
	public void onBackPressed() {
		// return home
		startActivity(new Intent(this, MainActivity.class));
		// Finishing means that back goes to the main screen, not to the screen that shared, and
		// both transitions are suppressed.
		finish();
		overridePendingTransition(0, 0);
	}
}
