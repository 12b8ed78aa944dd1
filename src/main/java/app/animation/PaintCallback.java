/*
 * A single callback hook with one method, execute, that takes no arguments and returns nothing.
 */
package app.animation;

public interface PaintCallback {

    void execute();

}
