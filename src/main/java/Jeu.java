/*
 * Runs a game session on a Swing timer. The constructor creates the tables if needed, opens the
 * level connection through NiveauxDataConnect, and builds the drawing zone with level 1's
 * background, a score label and a cheat label. demarrer() must be called next: it adds the two
 * half-circles and the line, opens the window, loads level 1 and starts a 40 ms timer. On each
 * tick, actionPerformed counts each segment passed once, adds score while the front half touches
 * the line, moves to the next level when the count reaches that level's segment total, and ends
 * the game with the score saved when the line is missed outside cheat mode.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.sql.Connection;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public class Jeu implements KeyListener, ActionListener {

    protected ZoneDessin ecran;

    /**
     * Both arcs start at 90 degrees, the top. An extent of -180 sweeps clockwise through the right
     * side, and +180 sweeps anticlockwise through the left. Both share x = 400, so together they
     * form one ring split into front and back halves.
     */
    protected Cercle demiCercleAvant = new Cercle(90, -180);
    protected Cercle demiCercleArriere = new Cercle(90, 180);
    protected Ligne laLigne = new Ligne();

    protected Timer horloge;
    protected double score = 0;
    protected JLabel labScore;
    protected JLabel labTriche;

    protected boolean modeTriche = false;
    protected boolean jeuCommence = false;

    Connection conn = null;

    private int utilisateurId;

    // Champs nécessaires au multi-niveaux
    protected int idNiveauActuel = 1;
    protected Niveau niveauEnCours;
    /**
     * dernierSegmentValide remembers the last segment counted, so a segment that stays current
     * over several ticks is counted only once. Both fields are reset whenever a level loads.
     */
    protected int segmentsTermines = 0;
    protected Segment dernierSegmentValide = null;

    public Jeu(int utilisateurId) {
        // The tables must exist before any score insert at game over or at the end of the game.
        GestionBDD.creerTableUtilisateurSiAbsente();
        GestionBDD.creerTableScoreSiAbsente();

        JFrame f = new JFrame();
        this.utilisateurId = utilisateurId;

        // Charger le fond d'écran du niveau 1 depuis les ressources
        Background bg = null;
        try {
            // If this fails, a dialog is shown but construction goes on with conn left null.
            NiveauxDataConnect.getInstance();
            conn = NiveauxDataConnect.getConnection();
            System.out.println("Connexion réussie !!!");
        } catch (Exception e) {
            e.printStackTrace();
            // Si la connexion à la BDD échoue, il n'est pas possible de charger les niveaux.
            JOptionPane.showMessageDialog(f, "Erreur de connexion à la base de données. Le jeu ne peut pas démarrer.", "Erreur Fatale", JOptionPane.ERROR_MESSAGE);
        }
        
        // Chargement du niveau 1
        Niveau niveau1 = NiveauxDataConnect.recupererNiveau(conn, 1);
        if (niveau1 != null) {
            try {
                // The level's image name is prefixed with "/" so it resolves from the classpath
                // root.
                URL url = Jeu.class.getResource("/" + niveau1.getImage());
                if (url != null) {
                    BufferedImage bgImage = ImageIO.read(url);
                    bg = new Background(bgImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ecran = new ZoneDessin(bg);
        // A null layout lets the labels and the scores button be placed by their setBounds values.
        ecran.setLayout(null);

        labScore = new JLabel();
        labScore.setText("<html><h3>score : 0</h3></html>");
        labScore.setBounds(20, 0, 200, 50);
        ecran.add(labScore);

        labTriche = new JLabel();
        labTriche.setText("<html><h3 style='color:red;'>Mode de triche activé</h3></html>");
        labTriche.setBounds(600, 0, 200, 50);
        labTriche.setVisible(false);
        ecran.add(labTriche);
    }

    @Override
    public void keyPressed(KeyEvent e) {
        int touche = e.getKeyCode();
        // Holding Up keeps montee set on both halves until keyReleased clears it, so the impulse
        // is applied on every tick in between.
        if (touche == KeyEvent.VK_UP) {
            demiCercleAvant.Monter();
            demiCercleArriere.Monter();
        }
        if (touche == KeyEvent.VK_SPACE) {
            // Space toggles cheat mode. Turning it on also zeroes both halves' vertical speed
            // through setModeTriche.
            modeTriche = !modeTriche;

            labTriche.setVisible(modeTriche);
            demiCercleAvant.setModeTriche(modeTriche);
            demiCercleArriere.setModeTriche(modeTriche);

        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_UP) {
            demiCercleAvant.ArreterMonter();
            demiCercleArriere.ArreterMonter();
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    public void demarrer() {
        JFrame f = new JFrame();

        ecran.ajouterObjet(demiCercleArriere);
        ecran.ajouterObjet(laLigne);
        ecran.ajouterObjet(demiCercleAvant);
        // Key events only reach the zone if it is focusable and holds focus. Focus is therefore
        // requested after the frame becomes visible.
        ecran.addKeyListener(this);
        ecran.setFocusable(true);

        f.setContentPane(ecran);
        f.pack();
        f.setLocation(100, 100);
        f.setVisible(true);
        ecran.requestFocusInWindow();
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        JButton btnScores = BoutonsManager.creerBoutonScores(f, utilisateurId);
        ecran.add(btnScores);

        // A 40 ms period gives 25 ticks per second.
        horloge = new Timer(40, this);
        if (horloge != null && !horloge.isRunning()) {
            // Charger le premier niveau au démarrage
            chargerNiveau(idNiveauActuel);
            // Sans niveau 1, la partie est déjà finie : l'horloge reste arrêtée
            if (niveauEnCours != null) {
                horloge.start();
            }
        }
    }

    // Charge un niveau depuis la BDD
    public void chargerNiveau(int idNiveau) {
        System.out.println(conn);
        // A null result means there is no level with this id, or it could not be read. That ends
        // the game in the else branch below.
        niveauEnCours = NiveauxDataConnect.recupererNiveau(conn, idNiveau);
        if (niveauEnCours != null) {
            segmentsTermines = 0;
            dernierSegmentValide = null;
            ecran.partiePerdue = false;
            // Ajuster la gravité en fonction du niveau (difficulté croissante)
            double graviteBase = 10.0;
            double facteurDifficulte = 1.5;
            // Level 1 gives 10 - 1.5 = 8.5, level 4 gives 4.0, and level 6 would give 1.0, which
            // is raised to the 2.0 floor.
            double nouvelleGravite = graviteBase - (niveauEnCours.getId() * facteurDifficulte);
            if (nouvelleGravite < 2.0) {
                nouvelleGravite = 2.0;
            }
            demiCercleAvant.setGravite(nouvelleGravite);
            demiCercleArriere.setGravite(nouvelleGravite);
            laLigne.generer(niveauEnCours.getNbSegments(), niveauEnCours.getId());
            laLigne.setVitesseLigne(niveauEnCours.getVitesseLigne());

            // Changer la couleur des cercles
            demiCercleAvant.setCouleur(niveauEnCours.getCouleurCercle());
            demiCercleArriere.setCouleur(niveauEnCours.getCouleurCercle());
            // Changer l'image de fond
            ecran.changerImageFond(niveauEnCours.getImage());

        } else {
            JFrame f = new JFrame();
            JOptionPane.showMessageDialog(f, "CONGRATULATIONS !!! BRAVO VOUS AVEZ TERMINE LE JEU");
            System.out.println("Fin du jeu !!! BRAVO VOUS AVEZ TERMINE LE JEU");
            horloge.stop();
            // The score is truncated to an int when saved, so 7.5 is stored as 7.
            GestionBDD.ajouterScore((int) score, utilisateurId);
        }
    }

    // Passe au niveau suivant
    private void passerAuNiveauSuivant() {
        segmentsTermines = 0;
        dernierSegmentValide = null;
        idNiveauActuel++;
        JFrame f = new JFrame();
        // The timer is stopped before the modal dialog because its ticks would otherwise keep
        // firing while the dialog is open.
        horloge.stop();
        JOptionPane.showMessageDialog(f, "Niveau terminé ! Préparez-vous pour le niveau suivant 😉 OU PERDEZ 😈");
        chargerNiveau(idNiveauActuel);
        // Après le dernier niveau, le jeu reste arrêté
        if (niveauEnCours != null) {
            horloge.start();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ecran.traiterBoucleAnimation();
        // The current segment is refreshed here, before the cheat and contact checks below read
        // it.
        laLigne.actualiserSegCourant();

        if (modeTriche && laLigne.getSegCourant() != null) {

            double px = demiCercleAvant.getX();
            // This is the line's height at the circle's x, interpolated along the current segment.
            // For a segment starting at (380, 300) with xLong 100 and yLong -50, px = 400 gives
            // 300 + (-0.5 × 20) = 290.
            double py = laLigne.getSegCourant().getY()
                    + (laLigne.getSegCourant().getYLong() / laLigne.getSegCourant().getXLong())
                    * (px - laLigne.getSegCourant().getX());

            double px1 = demiCercleArriere.getX();
            double py1 = laLigne.getSegCourant().getY()
                    + (laLigne.getSegCourant().getYLong() / laLigne.getSegCourant().getXLong())
                    * (px1 - laLigne.getSegCourant().getX());
            demiCercleAvant.y = py1;
            demiCercleArriere.y = py;
        }

        if (laLigne.estDansCercle(demiCercleAvant)) {
            Segment segCourant = laLigne.getSegCourant();
            if (segCourant != null && segCourant != dernierSegmentValide) {
                dernierSegmentValide = segCourant;
                segmentsTermines++;
                // Each newly reached segment on the line adds the level's multiplier once. With a
                // multiplier of 2 and 10 segments, a level cleared without a miss adds 20.
                score += niveauEnCours.getMultiplicateurScore();
                jeuCommence = true;
            }
            // Reaching the level's segment total switches levels on this same tick.
            if (segmentsTermines >= niveauEnCours.getNbSegments()) {
                passerAuNiveauSuivant();
            }

        } else {
            Segment segCourant = laLigne.getSegCourant();
            if (segCourant != null && segCourant != dernierSegmentValide) {
                dernierSegmentValide = segCourant;
                // A missed segment is still counted, so the level total keeps advancing in cheat
                // mode.
                segmentsTermines++;
            }
            // Outside cheat mode, missing an existing segment ends the game: the timer stops, the
            // loss flag is set, the score is saved and the screen is redrawn.
            if (laLigne.getSegCourant() != null && !modeTriche) {
                horloge.stop();
                ecran.partiePerdue = true;
                GestionBDD.ajouterScore((int) score, utilisateurId);
                ecran.repaint();
            }
        }

        // score is a double, so the label shows values such as "3.0".
        labScore.setText("<html><h3>score : " + score + "</h3></html>");
    }
}
