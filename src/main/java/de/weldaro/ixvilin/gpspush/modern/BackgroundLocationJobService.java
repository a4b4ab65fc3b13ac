/*
 * Runs a persisted periodic job that finds the device location and hands it to the push
 * registration manager. onStartJob checks the push setting and location permission, then asks the
 * fused provider for the last known location. The listener classes route that result to
 * handleLastLocation or handleLastLocationFailure. A missing, stale or imprecise fix starts a
 * short live request instead. The registration outcome comes back through RegistrationCallback,
 * and handleRegistrationResult ends the job.
 */
package de.weldaro.ixvilin.gpspush.modern;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import de.weldaro.ixvilin.gpspush.GpsPushHandler;
import de.weldaro.ixvilin.gpspush.GpsPushRegistrationManager;
import de.weldaro.ixvilin.util.LogUtils;
import app.permission.LocationPermissionHelper;
import app.debug.DebugLocationOverride;

@TargetApi(21)
public class BackgroundLocationJobService extends JobService {
	/**
	 * 20 * 60 * 1000 = 1,200,000 ms, the period between job runs.
	 */
	public static final long JOB_EXEC_INTERVAL = 20 * 60 * 1000;
	/**
	 * One fixed id shared by schedule, unschedule and isScheduled, so scheduling again replaces
	 * the pending job rather than adding another.
	 */
	public static final int JOB_ID_REPEATING = 42;
	private static final int LOCATION_MIN_ACCURACY = 5000;
	private static final long LOCATION_MAX_AGE = 5 * 60 * 1000;
	private static final String TAG = "BackgroundLocationJobS~";

	/**
	 * Kept so handleRegistrationResult can pass it to jobFinished once the asynchronous location
	 * and registration chain completes.
	 */
	private JobParameters currentJobParams;
	private FusedLocationProviderClient fusedLocationClient;
	private LocationCallback locationCallback;

	public static boolean isScheduled(Context context) {
		JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		// Scans every pending job of the app and reports true as soon as one carries
		// JOB_ID_REPEATING.
		for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
			if (jobInfo.getId() == JOB_ID_REPEATING) {
				return true;
			}
		}
		return false;
	}

	public static void schedule(Context context) {
		LogUtils.logMessage(TAG, "job scheduled");
		// The job survives reboots and runs only with some network connection, since registration
		// has to reach a server.
		JobInfo jobInfo = new JobInfo.Builder(JOB_ID_REPEATING, new ComponentName(context, BackgroundLocationJobService.class))
			.setPeriodic(JOB_EXEC_INTERVAL)
			.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
			.setPersisted(true)
			.build();
		JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		jobScheduler.schedule(jobInfo);
	}

	public static void unschedule(Context context) {
		LogUtils.logMessage(TAG, "job unscheduled");
		JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		jobScheduler.cancel(JOB_ID_REPEATING);
	}
	@Override
	@SuppressLint("MissingPermission")
	public boolean onStartJob(JobParameters params) {
		LogUtils.logMessage(TAG, "job triggered");
		try {
			System.loadLibrary("dwd_shared");
		} catch (UnsatisfiedLinkError e) {
			// not present: its classes answer from Kotlin/Java instead
		}
		// When push is off or permission is gone, push is switched off and the job cancelled so it
		// stops firing; returning false reports that no work remains.
		if (!GpsPushHandler.isPushEnabled(this) || !LocationPermissionHelper.INSTANCE.hasLocationPermission(this)) {
			GpsPushHandler.setPushEnabled(this, false);
			unschedule(this);
			return false;
		}
		currentJobParams = params;
		fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		fusedLocationClient
			.getLastLocation()
			.addOnSuccessListener(new LastLocationListener(this))
			.addOnFailureListener(new LastLocationFailureListener(this));
		// True keeps the job alive while the location task and registration finish asynchronously.
		return true;
	}

	void handleLastLocation(Location location) {
		// The cached fix is used only if its accuracy is at most 5000 metres and it is newer than
		// now minus 300,000 ms. For example, a 3-minute-old fix at 40 m goes straight to
		// registration, while a 6-minute-old fix or one at 6000 m starts a live request. A NaN
		// accuracy also fails the negated comparison.
		if(location == null || !(location.getAccuracy() <= 5000.0F) || location.getTime() <= System.currentTimeMillis() - LOCATION_MAX_AGE){
			requestLocationUpdate();
			return;
		}
		LogUtils.logMessage(TAG, "found new'ish location: " + location.toString());
		handleLocationUpdate(location);
	}

	void handleLastLocationFailure(Exception exception) {
		LogUtils.logMessage(TAG, "failed to get last known location");
		requestLocationUpdate();
	}


	@SuppressLint("MissingPermission")
	private void requestLocationUpdate() {
		LogUtils.logMessage(TAG, "requesting location update");
		// Updates come every 10 s, as fast as every 1 s, and the request expires after 30 s.
		LocationRequest locationRequest = LocationRequest.create()
			.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
			.setInterval(10 * 1000)
			.setFastestInterval(1000L)
			.setExpirationDuration(30 * 1000);
		locationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult locationResult) {
				// Only a fix within 5000 m ends the request; updates are removed before
				// registering, so a later fix cannot start a second registration.
				if(locationResult.getLastLocation() != null && !(locationResult.getLastLocation().getAccuracy() > 5000.0F)){
					stop();
					handleLocationUpdate(locationResult.getLastLocation());
				}
			}
		};
		// Callbacks are delivered on the looper of the thread making this call.
		fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		LogUtils.logMessage(TAG, "job aborted");
		// Removes any live request; returning true asks the scheduler to run the job again.
		stop();
		return true;
	}

	private void stop(){
		// Both stay null when the job ends before any live request was made.
		if(fusedLocationClient != null && locationCallback != null){
			fusedLocationClient.removeLocationUpdates(locationCallback);
		}
	}

	private void handleLocationUpdate(Location location) {
		// RegistrationCallback routes the outcome back to handleRegistrationResult.
		GpsPushRegistrationManager.updatePushRegistration(
			this,
			location == null ? null : DebugLocationOverride.checkPermission(location),
			new RegistrationCallback(this),
			false
		);
	}

	void handleRegistrationResult(boolean success) {
		LogUtils.logMessage(TAG, "registration " + (success ? "succeeded" : "failed"));
		stop();
		// Passing !success asks the scheduler to retry a failed registration, while a success ends
		// this run until the next period.
		jobFinished(currentJobParams, !success);
	}
}
