/*
 * Drives a Jeu window on the Swing event thread with its timer stopped, so each call to top() runs
 * exactly one actionPerformed tick and the tests control timing. basesNeuves deletes both database
 * files and creates the one player whose id every test uses. Tests place the line or the ring by
 * writing their fields directly, then check the score, the lost state, the cheat label and the
 * settings of each level.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class JeuTest {

    private static int utilisateurId;
    private Jeu jeu;

    @BeforeAll
    public static void basesNeuves() {
        new File("UserScoreBDD.db").delete();
        new File("Niveaux.db").delete();
        GestionBDD.creerTableUtilisateurSiAbsente();
        GestionBDD.creerTableScoreSiAbsente();
        utilisateurId = GestionBDD.creerCompte("joueur", "mdp");
    }

    // Ouvre la fenêtre de jeu au niveau 1, horloge arrêtée : les tests font les tops eux-mêmes
    private void demarrer() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            jeu = new Jeu(utilisateurId);
            jeu.demarrer();
            jeu.horloge.stop();
        });
    }

    // Décale la ligne pour que son premier segment arrive sous l'anneau au prochain top
    private void amenerLaLigneSousLAnneau() {
        // After the shift the first segment sits at xCercle + vitesseLigne, so one tick moving it
        // left by vitesseLigne puts it at xCercle; for example x 500, xCercle 200 and speed 5 give
        // decalage 295 and a new x of 205.
        double decalage = jeu.laLigne.listeSegments.get(0).x - jeu.laLigne.xCercle - jeu.laLigne.vitesseLigne;
        for (Segment seg : jeu.laLigne.listeSegments) {
            seg.x -= decalage;
        }
    }

    private void eloignerLAnneau() {
        // Both halves get the same y, so the ring stays whole while it is moved off the line.
        jeu.demiCercleAvant.y = 550;
        jeu.demiCercleArriere.y = 550;
    }

    private void top() throws Exception {
        // The tick handler is called directly with a null event, since the stopped timer never
        // fires it.
        SwingUtilities.invokeAndWait(() -> jeu.actionPerformed(null));
    }

    @Test
    public void unSegmentPasseRapporteEtQuitterLaLigneTermineLaPartie() throws Exception {
        demarrer();
        amenerLaLigneSousLAnneau();
        top();
        // Passing one segment on level 1 adds 10; leaving the line afterwards ends the game and
        // saves that 10 as the player's only score, because no other test here loses a game.
        assertEquals(10, jeu.score);
        assertFalse(jeu.ecran.partiePerdue);

        eloignerLAnneau();
        top();
        assertTrue(jeu.ecran.partiePerdue);
        assertEquals(List.of(10), GestionBDD.recupererScoresUtilisateur(utilisateurId));
    }

    @Test
    public void leModeTricheGardeLAnneauSurLaLigne() throws Exception {
        demarrer();
        amenerLaLigneSousLAnneau();
        // Space turns on cheat mode, shown by labTriche; with it the ring moved away still counts
        // as on the line, and the score stays at 10.
        SwingUtilities.invokeAndWait(() -> jeu.keyPressed(
                new KeyEvent(jeu.ecran, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' ')));
        assertTrue(jeu.labTriche.isVisible());

        eloignerLAnneau();
        top();
        assertFalse(jeu.ecran.partiePerdue);
        assertEquals(10, jeu.score);
    }

    @Test
    public void leNiveauSuivantApporteSaVitesseSaLigneEtSaCouleur() throws Exception {
        demarrer();
        // Loading level 2 must apply its row: speed 7, 100 segments and circle colour #808080.
        SwingUtilities.invokeAndWait(() -> jeu.chargerNiveau(2));
        assertEquals(7, jeu.laLigne.vitesseLigne);
        assertEquals(100, jeu.laLigne.listeSegments.size());
        assertEquals(Color.decode("#808080"), jeu.demiCercleAvant.couleur);
    }

    @Test
    public void lAnneauQuiToucheLeSolLentementNeLeTraversePas() {
        // Starting 0.1 above the ground at speed 0.5, the 50 frames check that the bottom of the
        // ring never goes past sol.
        Cercle cercle = new Cercle();
        cercle.y = cercle.sol - cercle.rayon - 0.1;
        cercle.vitesse = 0.5;
        for (int i = 0; i < 50; i++) {
            cercle.Animer();
        }
        assertTrue(cercle.y + cercle.rayon <= cercle.sol);
    }
}
