/*
 * Stores whether the onboarding is finished in the "onboarding" preferences and hosts the
 * onboarding screens, starting with the intro fragment on a fresh create. Permission results with
 * request code 5 are passed on to the location fragment found by its tag.
 */
package de.weldaro.ixvilin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class OnboardingActivity extends AppCompatActivity {

	public static boolean isCompleted(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("onboarding", 0);
		return preferences.getBoolean("completed", false);
	}

	public static void setCompleted(Context context, boolean completed) {
		SharedPreferences.Editor editor = context.getSharedPreferences("onboarding", 0).edit();
		editor.putBoolean("completed", completed);
		// Only a completion records the SDK level it happened on, so clearing the flag leaves any
		// earlier stored level in place.
		if (completed) {
			editor.putInt("completed_sdkint", Build.VERSION.SDK_INT);
		}
		editor.apply();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onboarding);

		// After recreation the fragment manager restores the intro by itself, so adding it again
		// would stack a second one.
		if (savedInstanceState == null) {
			OnboardingIntroFragment introFragment = OnboardingIntroFragment.newInstance();

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction fragTransaction = fm.beginTransaction();
			fragTransaction.add(R.id.fragment_container, introFragment, "OnboardingIntroFragment");
			fragTransaction.commit();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 5) {
			OnboardingLocationFragment permissionFragment = (OnboardingLocationFragment) getSupportFragmentManager().findFragmentByTag(OnboardingLocationFragment.TAG);
			// When no location fragment is attached under that tag, the result is dropped.
			if (permissionFragment != null) {
				permissionFragment.onPermissionsResult(permissions, grantResults);
			}
		}
	}
}
