/*
 * Keeps the periodic location job in step with the push setting. After the app package is
 * replaced, it schedules the job if push is enabled and none is pending. scheduleIfNeeded does the
 * same from the foreground and also cancels the job when push is disabled.
 */
package de.weldaro.ixvilin.gpspush.modern;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.weldaro.ixvilin.gpspush.GpsPushHandler;
import de.weldaro.ixvilin.util.LogUtils;

public class BackgroundLocationJobServiceStarter extends BroadcastReceiver {
	private static final String TAG = "BackgroundLocationJobS~";
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the package-replaced broadcast is acted on; any other action is ignored.
		if(Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())){
			if(GpsPushHandler.isPushEnabled(context)) {
				// Scheduling only when nothing is pending avoids replacing a pending job, which
				// would restart its period.
				if (!BackgroundLocationJobService.isScheduled(context)) {
					LogUtils.logMessage(TAG,"triggering job after package update");
					BackgroundLocationJobService.schedule(context);
				}
			}
		}
	}

	/**
	 * Ensure the app is triggered about every 20 minutes so it can register with app server if push should be enabled
	 */
	public static void scheduleIfNeeded(Context context){
		if (!GpsPushHandler.isPushEnabled(context)) {
			BackgroundLocationJobService.unschedule(context);
		} else {
			if (!BackgroundLocationJobService.isScheduled(context)) {
				LogUtils.logMessage(TAG, "triggering job from foreground");
				BackgroundLocationJobService.schedule(context);
			}
		}
	}

}
