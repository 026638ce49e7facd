/*
 * Receives Firebase Cloud Messaging messages and turns those with a notification body into either
 * an in-app event or a system notification. onMessageReceived first posts every message on the
 * default EventBus. handleRecieveMessage then checks the application's foreground flag: in the
 * foreground it posts InAppNotificationReceiveEvent, and otherwise createNotification shows a
 * notification that reopens HomeActivity with the message's type and content_id.
 */
package com.nornenix.th.messaging

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.nornenix.th.R
import com.nornenix.th.activities.home.HomeActivity
import com.nornenix.th.events.InAppNotificationReceiveEvent
import com.nornenix.th.events.ReceiveNotificationEvent
import com.nornenix.th.framework.application.BootsApplication
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import org.greenrobot.eventbus.EventBus

class BootsFirebaseService : FirebaseMessagingService() {
    override fun onMessageReceived(messaging: RemoteMessage) {
        Log.d("TAG", "onMessageReceived: ${messaging.notification?.body}")
        EventBus.getDefault().post(ReceiveNotificationEvent(messaging))

            // Only messages with a notification body go further; data-only messages end after the
            // ReceiveNotificationEvent.
            messaging.notification?.body?.let {
                handleRecieveMessage(messaging)
            }
    }

    override fun onNewToken(token: String) {

    }

    private fun handleRecieveMessage(message: RemoteMessage){
        val app = application as? BootsApplication
        val data = message.data
        // A missing type becomes 0, but a non-numeric value makes toInt throw
        // NumberFormatException before the foreground check.
        val type = data["type"]?.toInt() ?: 0
        val contentId = data["content_id"]
        // When the application is not a BootsApplication, the cast gives null and the system
        // notification is shown.
        if(app != null && app.isRunningOnForegroud){
            EventBus.getDefault().post(InAppNotificationReceiveEvent(message, type, contentId))
            return
        }
        createNotification(message)
    }

    private fun createNotification(message: RemoteMessage) {
        val bookMark = message.notification
        val data = message.data
        val type = data["type"]?.toInt() ?: 0
        val contentId = data["content_id"]
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val intent = Intent(this , HomeActivity::class.java )
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("content_id",contentId)
        intent.putExtra("type",type)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are replaced by the latest message.
        val pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_UPDATE_CURRENT)
        val notificationChannelId = getString(R.string.default_notification_channel_id)
        // bookMark cannot be null here, because this path is reached only after notification.body
        // was found to be non-null.
        val notificationBuilder = NotificationCompat.Builder(this, notificationChannelId)
            .setContentIntent(pendingIntent)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(bookMark!!.title)
            .setContentText(bookMark.body)
            .setAutoCancel(true)
            .setPriority(4)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setSound(defaultSoundUri)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

// Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                notificationChannelId,
                "Used for updated news.",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        // The fixed id 1542 makes each new notification replace the previous one instead of
        // stacking.
        notificationManager.notify(1542, notificationBuilder.build())
    }
}
