/*
 * Shows a crash report dialog. It fills in the app label and icon and shows the saved report's
 * stack trace. It also prefills the last email from private preferences, and on send it stores
 * that email and passes the comment and email to sendCrash before closing.
 */
package org.acra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ch.ubique.crashreporter.R;

public class ReportDialog extends BaseCrashReportDialog {

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		setFinishOnTouchOutside(false);

		// If the package info is missing, only the text and icon stay unset; the dialog still
		// opens.
		try {
			CharSequence appName = getPackageManager().getApplicationLabel(
					getPackageManager().getApplicationInfo(getPackageName(),
							0));
			((TextView) findViewById(R.id.crash_text))
					.setText(getString(R.string.crashreporter_dialog_descr, appName));
			((ImageView) findViewById(R.id.icon))
					.setImageDrawable(getPackageManager().getApplicationIcon(
							getApplicationInfo()));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			// the stack trace is only shown when the diagnostics app is installed
			getPackageManager().getPackageInfo("ch.ubique.android.ubDiag", PackageManager.GET_ACTIVITIES);
			String stacktrace = new CrashReportPersister(getApplicationContext())
					.load(getIntent().getStringExtra("REPORT_FILE_NAME"))
					.getProperty(ReportField.STACK_TRACE);
			((TextView) findViewById(R.id.stacktrace)).setText(stacktrace);

			findViewById(R.id.stacktrace).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The tag holds the expanded state: null means collapsed to 3 lines,
							// and a non-null tag means expanded to 100.
							if (v.getTag() == null) {
								((TextView) v).setMaxLines(100);
								v.setTag(new Object());
							} else {
								((TextView) v).setMaxLines(3);
								v.setTag(null);
							}
						}
					});
		} catch (Exception e1) {
			e1.printStackTrace();
			findViewById(R.id.stacktrace).setVisibility(View.GONE);
		}

		final SharedPreferences prefs = getSharedPreferences("crashlogger",
				Context.MODE_PRIVATE);
		((EditText) findViewById(R.id.name)).setText(prefs.getString(
				"acra.user.email", ""));

		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String email = ((EditText) findViewById(R.id.name)).getText()
						.toString();
				// commit writes synchronously, so the email is saved before sendCrash and finish
				// run.
				prefs.edit().putString("acra.user.email", email).commit();
				sendCrash(((EditText) findViewById(R.id.comment)).getText()
						.toString(), email);

				finish();
			}
		});
	}

}
