/*
 * Straight segment stored as a start point plus horizontal and vertical extents, drawn from (x, y)
 * to (x + xLong, y + yLong) in its colour with coordinates rounded.
 */
import java.awt.Graphics;

public class Segment extends ObjetGraphique {
    protected double xLong;
    protected double yLong;

    public Segment() {
        x = 0;
        y = 0;
        xLong = 50;
        yLong = 50;
    }

    public Segment(double x, double y, double xLong, double yLong) {
        this.x = x;
        this.y = y;
        this.xLong = xLong;
        this.yLong = yLong;
    }

    public double getYLong() {
        return yLong;
    }

    public double getXLong() {
        return xLong;
    }

    /**
     * Midpoint of the vertical span, for example y 200 and yLong -40 give 180.
     */
    public double getMilieuY() {
        return y + yLong / 2;
    }

    @Override
    void Afficher(Graphics g) {
        g.setColor(couleur);

        g.drawLine((int)Math.round(x),
                (int)Math.round(y),
                (int)Math.round(x + xLong),
                (int)Math.round(y + yLong));
    }

    @Override
    void Animer() {

    }
}
