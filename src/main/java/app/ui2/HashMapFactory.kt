/*
 * Returns a new, empty Int-to-Boolean HashMap each time it is invoked.
 */
package app.ui2

object HashMapFactory : Function0<HashMap<Int, Boolean>> {
    override fun invoke(): HashMap<Int, Boolean> {
        return HashMap()
    }
}
