package popup

import com.google.android.material.shape.ShapePath
import com.google.android.material.shape.TriangleEdgeTreatment

/**
 * A `TriangleEdgeTreatment` that always draws its triangle centred at twice
 * [edgeHeight] along the edge.
 */
class ArrowEdgeTreatment(
    val edgeHeight: Float,
    size: Float,
) : TriangleEdgeTreatment(size, false) {

    override fun getEdgePath(
        length: Float,
        center: Float,
        interpolation: Float,
        shapePath: ShapePath,
    ) {
        // The passed centre is ignored. The triangle always sits 2 × edgeHeight along the edge,
        // e.g. 16 for edgeHeight 8, whatever the length.
        super.getEdgePath(
            length,
            edgeHeight * 2,
            interpolation,
            shapePath,
        )
    }
}
