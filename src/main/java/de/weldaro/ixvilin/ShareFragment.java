/*
 * Builds a share screen from its argument bundle: the "title" and "subtitle" strings fill two text
 * views, and the "screenshotfile" File is decoded into the image view if it exists on disk. The
 * share button sends the same title and subtitle through the system chooser and attaches the
 * screenshot only if it still exists.
 */
package de.weldaro.ixvilin;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * The old share screen, shown by ShareActivity: the screenshot it stored with the title and
 * subtitle it was given; the button hands them to the system's share sheet.
 */
public class ShareFragment extends Fragment {

	public static ShareFragment newInstance(Bundle args) {
		ShareFragment fragment = new ShareFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share, container, false);
		Bundle args = requireArguments();
		((TextView) view.findViewById(R.id.title_text)).setText(args.getString("title"));
		((TextView) view.findViewById(R.id.subtitle_text)).setText(args.getString("subtitle"));
		// ShareActivity passes the file even when it wrote none.
		File screenshot = (File) args.getSerializable("screenshotfile");
		if (screenshot != null && screenshot.exists()) {
			((ImageView) view.findViewById(R.id.share_image)).setImageBitmap(BitmapFactory.decodeFile(screenshot.getPath()));
		}
		view.findViewById(R.id.share_button).setOnClickListener(v -> share(args, screenshot));
		return view;
	}

	private void share(Bundle args, File screenshot) {
		// Starts as plain text so sharing still works without a screenshot; the title becomes the
		// subject and the subtitle the body.
		Intent send = new Intent(Intent.ACTION_SEND)
				.setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, args.getString("title"))
				.putExtra(Intent.EXTRA_TEXT, args.getString("subtitle"));
		if (screenshot != null && screenshot.exists()) {
			// The file goes out as a content URI from the FileProvider registered under the
			// package name plus ".provider", and the read grant lets the receiving app open it.
			send.setType("image/*")
					.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".provider", screenshot))
					.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		startActivity(Intent.createChooser(send, null));
	}
}
