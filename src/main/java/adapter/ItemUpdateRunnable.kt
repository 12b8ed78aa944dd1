package adapter

import androidx.recyclerview.widget.RecyclerView

/** Redraws one row of a list; [kind] 0 is the only kind. */
class ItemUpdateRunnable(
    private val adapter: RecyclerView.Adapter<*>,
    private val position: Int,
    private val kind: Int
) : Runnable {

    override fun run() {
        adapter.notifyItemChanged(position)
    }
}
