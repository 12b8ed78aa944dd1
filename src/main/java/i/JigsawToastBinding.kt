package i

import android.widget.LinearLayout

/** Views of layout jigsaw_toast that the callers use. */
class JigsawToastBinding(
    @JvmField val root: LinearLayout
)
