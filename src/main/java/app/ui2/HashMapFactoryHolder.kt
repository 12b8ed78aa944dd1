/*
 * Returns a new, empty String-to-Int HashMap each time it is invoked.
 */
package app.ui2

object HashMapFactoryHolder : Function0<HashMap<String, Int>> {
    override fun invoke(): HashMap<String, Int> {
        return HashMap()
    }
}
