/*
 * Carries a card reward as two integers, a type and a count, set together through the constructor.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.bean;

public class CardRewardBean{
    public int type;
    public int count;

    public CardRewardBean(int type, int count) {
        this.type = type;
        this.count = count;
    }
}
