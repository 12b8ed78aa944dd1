/*
 * Supplies a new anti-aliased Paint with round stroke joins on each invoke call.
 */
package subscale

import android.graphics.Paint

object PaintFactory : Function0<Paint> {
    override fun invoke(): Paint {
        return run {
            val paint = Paint()
            paint.isAntiAlias = true
            paint.strokeJoin = Paint.Join.ROUND
            paint
        }
    }
}
