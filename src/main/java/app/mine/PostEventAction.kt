package app.mine

import app.event.MineEvent

/**
 * Posts MineEvent(0) on every invocation and holds no state.
 */
object PostEventAction : () -> Unit {
    override fun invoke() {
        ff.c_2.b().f(MineEvent(0))
    }
}
