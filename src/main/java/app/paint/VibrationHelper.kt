/*
 * Gives a 25 ms vibration at default amplitude when the device has a vibrator. It uses
 * VibrationEffect from API 26 and the older duration overload below that; any exception is printed
 * and ignored.
 */
package app.paint

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.annotation.RequiresPermission

@RequiresPermission(Manifest.permission.VIBRATE)
fun vibrate(context: Context) {
    try {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect.createOneShot(25, VibrationEffect.DEFAULT_AMPLITUDE)?.let {
                    vibrator.vibrate(it)
                }
            } else {
                vibrator.vibrate(25)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
