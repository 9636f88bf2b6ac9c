import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Track made of consecutive segments that scroll left; only the segment under xCercle is tested
 * against the circle.
 */
public class Ligne extends ObjetGraphique {
    protected int nbSegments = 400;
    protected double xCercle = 400;
    protected Segment SegCourant;
    protected ArrayList<Segment> listeSegments = new ArrayList<>();
    protected int vitesseLigne = 5;

    // Limites géométriques du terrain
    protected int plafond = 50;  // Ligne du haut
    protected int sol = 550;     // Ligne du bas

    public void generer(int nbSegments, int difficulte) {
        listeSegments.clear();

        double currentX = 800;
        double currentY = 200;

        double amplitude = 30 * difficulte; // Variation verticale plus forte avec la difficulté
        // Difficulty 3 gives amplitude 90 and minLongueur 55, so each segment is 55 to 75 wide and
        // rises or falls by up to 90.
        double minLongueur = 100 - (difficulte * 15);

        for (int i = 0; i < nbSegments; i++) {
            double longueur = Math.random() * 20 + minLongueur;

            // On génère une variation verticale
            double deltaY = (Math.random() * (amplitude * 2)) - amplitude;

            // --- ANTI-COLLISION ---
            // Si le prochain point est trop haut (sous le plafond)
            if (currentY + deltaY < plafond) {
                // These two clamps keep every endpoint between plafond and sol; starting at 200,
                // the line never leaves 50..550.
                deltaY = plafond - currentY; // On s'arrête au plafond
            }

            // Si le prochain point est trop bas (dans le sol)
            if (currentY + deltaY > sol) {
                deltaY = sol - currentY; // On descend jusqu'au sol exact
            }

            Segment nouveauSeg = new Segment(currentX, currentY, longueur, deltaY);
            nouveauSeg.setCouleur(new Color(0.2f, 0.2f, 0.2f));
            listeSegments.add(nouveauSeg);

            currentX += longueur;
            currentY += deltaY;
        }
        // Cleared so that no segment from the previous track is tested before the next Afficher.
        SegCourant = null;
    }

    public void setVitesseLigne(int vitesse) { this.vitesseLigne = vitesse; }

    /**
     * Picks the first segment whose span contains xCercle, with inclusive bounds, so a shared
     * endpoint goes to the earlier segment; null when none covers it.
     */
    public void actualiserSegCourant(){
        SegCourant = null;
        for(Segment seg : listeSegments){
            // On compare X
            if(xCercle >= seg.x && xCercle <= seg.x + seg.xLong){
                SegCourant = seg;
                break;
            }
        }
    }

    @Override
    public void Afficher(Graphics g) {
        ((Graphics2D) g).setStroke(new BasicStroke(3));
        // Refreshed here so that estDansCercle uses the segment under xCercle after the latest
        // Animer.
        actualiserSegCourant();
        for(Segment seg : listeSegments){
            seg.Afficher(g);
        }
    }

    @Override
    public void Animer() {
        for(Segment seg : listeSegments){
            seg.x -= vitesseLigne;
        }
    }

    public boolean estDansCercle(Cercle cercle){
        boolean res = false;
        // When no segment lies under xCercle, the result is false and no colour changes.
        if(SegCourant != null){
            // Calcul mathématique de la hauteur Y du sol à l'emplacement X du cercle
            double hauteurSol = SegCourant.y + (SegCourant.yLong / SegCourant.xLong) * (xCercle - SegCourant.x);

            // Distance entre le centre du cercle et le point du sol juste en dessous
            double dist = Math.sqrt(Math.pow(xCercle - cercle.x, 2) + Math.pow(hauteurSol - cercle.y, 2));

            // A segment at x 380, y 200 with xLong 40 and yLong 20 gives a ground height of 210 at
            // xCercle 400; contact means that point is within rayon of the circle centre.
            if(dist <= cercle.rayon){
                SegCourant.setCouleur(Color.GREEN); // Debug : touche
                res = true;
            } else {
                SegCourant.setCouleur(Color.RED);   // Debug : touche pas
                res = false;
            }
        }
        return res;
    }

    public Segment getSegCourant(){return SegCourant;}

}
