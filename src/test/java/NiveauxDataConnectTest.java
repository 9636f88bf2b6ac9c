/*
 * Deletes Niveaux.db and lets NiveauxDataConnect create it again, then checks that there are four
 * levels, reads every field of level 2 and checks that an unknown id gives null.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

public class NiveauxDataConnectTest {

    @Test
    public void uneBaseNeuveContientLesQuatreNiveaux() throws Exception {
        new File("Niveaux.db").delete();
        // getInstance runs first, before getConnection is used, and its return value is not kept.
        NiveauxDataConnect.getInstance();
        Connection conn = NiveauxDataConnect.getConnection();

        try (Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM niveau")) {
            assertEquals(4, rs.getInt(1));
        }

        Niveau niveau = NiveauxDataConnect.recupererNiveau(conn, 2);
        assertEquals(2, niveau.getId());
        assertEquals("Intermédiaire", niveau.nom);
        assertEquals(7, niveau.getVitesseLigne());
        assertEquals(100, niveau.getNbSegments());
        assertEquals("images/montagnes.jpg", niveau.getImage());
        assertEquals(20, niveau.getMultiplicateurScore());
        assertEquals("#808080", niveau.getCouleurCercle());

        // Jeu lit l'absence de niveau comme la fin du jeu
        assertNull(NiveauxDataConnect.recupererNiveau(conn, 5));
    }
}
