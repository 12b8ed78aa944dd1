/*
 * Holds integer range bounds and computes their midpoint.
 */
package geometry;

public final class Bounds {
    public           int  high;
    public           int  count;
    public           int  flags;
    public           int  first;
    public           int  low;
    /**
     * Adding half the span to low avoids overflowing low plus high; low 4, high 9 gives 6.
     */
    public final int midpoint() {
        int i = this.low;
        return ((this.high - i) / 2) + i;
    }
}
