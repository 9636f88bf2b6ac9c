import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

/**
 * Représente le joueur.
 * Il peut monter (impulsion) et retomber (gravité).
 * S'il touche le haut ou le bas, il rebondit.
 */
public class Cercle extends ObjetGraphique {

    /**
     * Default only; Jeu replaces it per level through setGravite.
     */
    private double gravite = 10.0; // La force de la chute !

    protected double rayon = 30.0;
    protected double depY = 0.0;
    /**
     * debut and fin are the start angle and angular extent in degrees passed to Arc2D, so each
     * half circle is drawn with a different pair.
     */
    protected double debut = 0;
    protected double fin = 360;

    protected boolean montee = false;
    protected double vitesse = -1;
    protected double pas = 0.2;
    protected double impulsion = 25; // La force pour le faire remonter

    protected static final double plafond = 0.0;
    protected double sol = 600;
    protected boolean modeTriche = false;

    public Cercle() {
        super();
        x = 400;
        y = 200;
    }

    public Cercle(double debut, double fin) {
        super();
        x = 400;
        y = 200;
        this.debut = debut;
        this.fin = fin;
    }

    // --- Les méthodes "get" pour que d'autres classes puissent regarder cet objet ---

    public double getRayon() {
        return rayon;
    }

    @Override
    public double getY() {
        return y;
    }

    // --- Quelques méthodes pour agir sur notre cercle ---

    public void setGravite(double g) {
        this.gravite = g;
    }

    public void Monter() {
        montee = true;
    }

    public void ArreterMonter() {
        montee = false;
    }

    @Override
    void Afficher(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setStroke(new BasicStroke(5f)); // épaisseur du trait
        g.setColor(couleur); // utiliser la couleur définie

        // The bounding box is rayon wide and 2·rayon high, centred on x and y; with rayon 30 a
        // circle at (400, 200) spans x 385–415 and y 170–230.
        g2d.draw(new Arc2D.Double(
                x - rayon / 2.0, y - rayon,
                rayon, 2.0 * rayon,
                debut, fin,
                Arc2D.OPEN));
    }

    @Override
    void Animer() {
        // La gravité nous tire vers le bas
        vitesse += gravite * pas;

        // Si on est en train de monter, on applique l'impulsion
        if (montee) {
            vitesse -= impulsion * pas;
        }

        depY = vitesse * pas;

        // On limite la vitesse pour pas que ce soit trop rapide
        if (depY < -10)
            depY = -10;
        if (depY > 10)
            depY = 10;

        y += depY;
        verification_cercle_out();
    }

    /**
     * The speed is reversed and the position pulled back onto the bound, so a slow circle cannot
     * sink past it.
     */
    public void verification_cercle_out() {
        // Si on touche le haut ou le bas, on rebondit !
        if (y < plafond || y + rayon >= sol) {
            vitesse = -vitesse;
            y = Math.max(plafond, Math.min(y, sol - rayon));
        }
    }

    public void resetVitesse() {
        this.vitesse = 0;
    }

    /**
     * Zeroing the speed when cheat mode starts stops stored momentum from carrying the circle away
     * once cheat mode ends.
     */
    public void setModeTriche(boolean modeTriche) {
        this.modeTriche = modeTriche;

        if (modeTriche) {
            this.vitesse = 0;
        }

    }
}
