/*
 * Holds one line to draw: its id, its Path, the Paint to draw it with, and whether a shader is
 * applied.
 */
package color.by.number.coloring.pictures.bean;

import android.graphics.Paint;
import android.graphics.Path;

import java.io.Serializable;

public class LineInfo implements Serializable {

    public String pathId;
    public Path path;
    public boolean hasShader;
    public Paint paint;

}
