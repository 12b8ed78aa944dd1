/*
 * Wraps a list of m1.a_2 items and picks k_2 or j_2 by the first item's c(), so a() needs a
 * non-empty list.
 */
package app.data

import c1.j_2
import c1.k_2

open class PathGroup(@JvmField val items: List<m1.a_2>) : f1.i_2 {
    final override fun a(): c1.a_2 {
        return if (items[0].c()) {
            k_2(items)
        } else {
            j_2(items)
        }
    }

    final override fun b(): List<m1.a_2> {
        return items
    }

    final override fun c(): Boolean {
        return items.size == 1 && items[0].c()
    }
}
