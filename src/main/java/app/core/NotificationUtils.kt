/*
 * Posts one notification for an Intent. It wraps the Intent in a PendingIntent, makes sure a
 * channel exists, builds the notification with an optional picture, large icon and long text, and
 * posts it under an id. The channel's id, name and description are all the app's package name, and
 * the builder uses that same id, so every notification posted here shares one channel. Defaults
 * for the optional arguments let Java callers pass only the first four, through the generated
 * overloads.
 */
package app.core

import color.by.number.coloring.pictures.R

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

internal object NotificationUtils {
    @JvmStatic
    @JvmOverloads
    fun showNotification(
        context: Context,
        title: String,
        content: String,
        intent: Intent,
        bigIcon: Bitmap? = null,
        largeIcon: Bitmap? = null,
        bigText: String? = null,
        color: Int = Color.parseColor("#7853E6"),
        id: Int = System.currentTimeMillis().hashCode()
    ) {
        // From Android S the Intent is launched as an activity through an immutable PendingIntent.
        // Before that it is sent as a broadcast, and FLAG_UPDATE_CURRENT refreshes the extras of a
        // matching one. The time-based request code keeps separate calls from sharing one
        // PendingIntent.
        val pendingIntent =
            if (SDK_INT >= Build.VERSION_CODES.S) PendingIntent.getActivity(
                context,
                System.currentTimeMillis().hashCode(),
                intent,
                PendingIntent.FLAG_IMMUTABLE
            ) else PendingIntent.getBroadcast(
                context,
                System.currentTimeMillis().hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        // Creating a channel that already exists does not duplicate it, so this runs on every
        // call. runCatching drops any failure here, and posting still goes ahead.
        if (SDK_INT >= Build.VERSION_CODES.O) runCatching {
            val channel = NotificationChannel(
                context.packageName,
                context.packageName,
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = context.packageName
            }

            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channel)
        }
        val builder = NotificationCompat
            .Builder(context, context.packageName)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(content)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setColor(color)
        // The picture shows when the notification is expanded and, as the large icon, when it is
        // collapsed. bigLargeIcon(null) hides the large icon in the expanded view.
        if (bigIcon != null) {
            builder.setStyle(
                NotificationCompat.BigPictureStyle().bigPicture(bigIcon)
                    .bigLargeIcon(null)
            )
                .setLargeIcon(bigIcon)
        }
        // Set after the picture, so it replaces the picture as the large icon.
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon)
        }
        // A notification has one style, so non-blank text replaces the picture style set above.
        if (!bigText.isNullOrBlank()) {
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(bigText))
        }
        builder.setAutoCancel(true)
        // By default a time-based id, so each call posts a new notification instead of replacing
        // the last; a given id replaces the notification posted with it before.
        NotificationManagerCompat.from(context)
            .notify(id, builder.build())
    }
}
