/*
 * Holds a RecyclerView pool that outlives configuration changes and keeps up to 20 recycled views
 * of type 0.
 */
package library

import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView

class LibraryViewModel : ViewModel() {
    var recycledViewPool: RecyclerView.RecycledViewPool =
        RecyclerView.RecycledViewPool().apply { setMaxRecycledViews(0, 20) }
}
