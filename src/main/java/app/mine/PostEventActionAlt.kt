package app.mine

import app.event.MineEvent

/**
 * Same body as PostEventAction: posts MineEvent(0) on every invocation.
 */
object PostEventActionAlt : () -> Unit {
    override fun invoke() {
        ff.c_2.b().f(MineEvent(0))
    }
}
