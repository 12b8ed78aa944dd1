package app.zoom

/** What the zoom gesture detector reports to the view it drives (PhotoViewAttacher). */
interface ScaleDragListener {
    fun onDrag(dx: Float, dy: Float, fromOnSingleClick: Boolean)

    fun onScale(scaleFactor: Float, focusX: Float, focusY: Float)
}
