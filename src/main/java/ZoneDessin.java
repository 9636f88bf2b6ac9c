/*
 * Swing panel that holds a list of ObjetGraphique and a background and paints them in order: the
 * background stretched to the panel, then each object, then "GAME OVER" when partiePerdue is set.
 * Each call to traiterBoucleAnimation moves every object once through Animer and requests a
 * repaint, unless arreter has paused it until demarrer. changerImageFond and setBackground replace
 * the background and repaint.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ZoneDessin extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Read only in paintComponent: setting it shows the text at the next repaint but does not stop
     * the animation.
     */
    public boolean partiePerdue = false; 

    protected boolean estArrete = false;
    protected ArrayList<ObjetGraphique> listeObjets = new ArrayList<ObjetGraphique>();
    protected java.awt.Image imageDeFond;

    // Fond actuellement affiché
    protected Background fondActuel;

    public ZoneDessin(Background fond) {
        this.setLayout(new BorderLayout());
        this.setPreferredSize(new Dimension(800, 600));
        this.fondActuel = fond; // On garde la référence
    }

    /**
     * Takes a Background rather than a Color, so the Color version inherited from JPanel, and the
     * colour it sets, are unaffected.
     */
    public void setBackground(Background background){
        this.fondActuel = background;
        repaint(); // Redessine tout avec le nouveau fond
    }

    // Permet de changer l'image de fond en donnant juste le chemin
    public void changerImageFond(String chemin) {
        try {
            // A path such as "images/ciel.jpeg" becomes "/images/ciel.jpeg", resolved from the
            // classpath root; if it is not found, the current background stays.
            java.net.URL url = getClass().getResource("/" + chemin);
            if (url != null) {
                // 1. Charger l'image
                java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(url);

                // 2. Créer un objet Background avec cette image
                this.fondActuel = new Background(img);

                // 3. Forcer le redessin
                repaint();
            } else {
                System.err.println("URL introuvable pour : " + chemin);
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    public void ajouterObjet(ObjetGraphique objet) {
        listeObjets.add(objet);
    }

    public void arreter() {
        estArrete = true;
    }

    public void demarrer() {
        estArrete = false;
    }

    public void traiterBoucleAnimation() {
        // While stopped, no repaint is requested either, so the last frame stays on screen.
        if (estArrete)
            return;

        for (ObjetGraphique objet : listeObjets) {
            objet.Animer();
        }

        repaint();
    }

    @Override
    public void paintComponent(Graphics g) {
        // Clears the panel with its background colour before anything is drawn over it.
        super.paintComponent(g);

        // Dessin du fond dynamique
        if (fondActuel != null && fondActuel.getImage() != null) {
            g.drawImage(fondActuel.getImage(), 0, 0, getWidth(), getHeight(), this);
        }

        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // List order is drawing order, so objects added later appear on top.
        for (ObjetGraphique objet : listeObjets) {
            objet.Afficher(g);
        }

        if (partiePerdue) {
            g.setColor(Color.RED);
            g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 50));
            g.drawString("GAME OVER", 250, 300);
        }
    }
}
