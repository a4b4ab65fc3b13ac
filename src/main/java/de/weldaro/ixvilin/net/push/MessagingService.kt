/*
 * Routes each incoming push message to exactly one handler based on its data map, then reloads all
 * weather requests. A refreshed token is registered instead. The checks run in order and the first
 * match wins, so a payload that passes the pollen check never reaches the later checks.
 */
package de.weldaro.ixvilin.net.push

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import de.weldaro.ixvilin.gpspush.GpsPushHandler
import app.result.WeatherRequestScheduler

class MessagingService : FirebaseMessagingService() {

    companion object {}

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        Log.i("FCM", "Received: $data")

        when {
            GpsPushHandler.isPollenGpsPush(data) -> {
                GpsPushHandler.handlePollenPushMessage(applicationContext, data)
            }
            GpsPushHandler.isGpsPush(data) -> {
                GpsPushHandler.handleNewPushMessage(applicationContext, data)
            }
            GpsPushHandler.isClearGpsPush(data) -> {
                GpsPushHandler.clearGpsPush(applicationContext)
            }
            else -> {
                NotificationFactory.onMessageReceived(applicationContext, data)
            }
        }

        // Runs after every branch, including the fallback.
        WeatherRequestScheduler.reloadAll()
    }

    override fun onNewToken(token: String) {
        Log.i("FCM", "onNewToken()")
        PushManager.registerToken(applicationContext, token, true)
    }
}
