package color.by.number.coloring.pictures.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import color.by.number.coloring.pictures.ui.main.SplashActivity

/**
 * The tap on a notification below Android 12, where NotificationUtils makes the tap a broadcast:
 * opens the app at the splash with the notification's extras (the push message's "id").
 */
class MessageBroadCastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val splash = Intent(context, SplashActivity::class.java)
        intent.extras?.let { splash.putExtras(it) }
        splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(splash)
    }
}
