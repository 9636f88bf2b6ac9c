/*
 * Runs Main.main on a fresh UserScoreBDD.db, then checks that a visible login frame with an icon
 * and a background appears and that an account can be created at once.
 */
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class MainTest {

    @Test
    public void leDemarrageOuvreLaConnexionAvecSesTables() throws Exception {
        new File("UserScoreBDD.db").delete();
        Main.main(new String[0]);
        // Waiting for an empty task queued after main's invokeLater makes sure the login frame has
        // been built.
        SwingUtilities.invokeAndWait(() -> { });

        CadreDeConnexion cadre = null;
        // Frames from earlier tests in the same JVM are listed too; the loop keeps the last
        // CadreDeConnexion it finds.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof CadreDeConnexion) cadre = (CadreDeConnexion) f;
        }
        assertNotNull(cadre);
        assertTrue(cadre.isVisible());
        assertNotNull(cadre.getIconImage());
        assertNotNull(((ZoneDessin) cadre.getContentPane()).fondActuel);

        // Les tables existent avant toute connexion : on peut créer un compte tout de suite
        assertTrue(GestionBDD.creerUtilisateur("premier", "mdp"));
    }
}
