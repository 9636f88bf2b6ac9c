/*
 * Abstract base for drawable objects: it holds a double position and a colour, which subclasses
 * draw in Afficher and update in Animer.
 */
import java.awt.Color;
import java.awt.Graphics;

abstract class ObjetGraphique {

    protected double x;

    protected double y;

    protected Color couleur = new Color(0.0f, 0.2f, 0.2f);

    public ObjetGraphique(){}

    abstract void Afficher(Graphics g);

    abstract void Animer();

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setCouleur(Color couleur) {
        this.couleur = couleur;
    }

    public void setCouleur(String couleurHexa) {
        // Color.decode reads strings such as "#0000FF"; a malformed string throws
        // NumberFormatException.
        couleur = Color.decode(couleurHexa);
    }
}
