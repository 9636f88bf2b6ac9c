/*
 * Checks GestionBDD's account creation, login and score queries against the UserScoreBDD.db file
 * in the working directory. baseNeuve deletes that file once and recreates both tables, so all
 * tests share one database and each uses its own user names so that it does not depend on test
 * order. motDePasseStocke goes around GestionBDD and reads the password column directly, so the
 * tests can see how a password is stored.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class GestionBDDTest {

    @BeforeAll
    public static void baseNeuve() {
        // The result of delete is ignored, so a missing file on a first run is fine; the two
        // creation calls then give every test empty tables.
        new File("UserScoreBDD.db").delete();
        GestionBDD.creerTableUtilisateurSiAbsente();
        GestionBDD.creerTableScoreSiAbsente();
    }

    private static String motDePasseStocke(String nom) throws Exception {
        try (Connection con = DriverManager.getConnection("jdbc:sqlite:UserScoreBDD.db");
                PreparedStatement ps = con.prepareStatement("SELECT password FROM utilisateur WHERE username = ?")) {
            ps.setString(1, nom);
            ResultSet rs = ps.executeQuery();
            // Only called for names a test has just created, so the result of next() is not
            // checked before reading the first row.
            rs.next();
            return rs.getString(1);
        }
    }

    @Test
    public void unCompteCreeSeConnecte() throws Exception {
        assertTrue(GestionBDD.creerUtilisateur("alice", "secret"));
        int id = GestionBDD.verifierConnexion("alice", "secret");
        assertNotEquals(-1, id);
        // The stored value must carry the pbkdf2$ prefix and not be the plain password.
        assertTrue(motDePasseStocke("alice").startsWith("pbkdf2$"));

        // A wrong password and an unknown name both give -1, so the caller cannot tell them apart;
        // creating a name that is already taken returns false.
        assertEquals(-1, GestionBDD.verifierConnexion("alice", "faux"));
        assertEquals(-1, GestionBDD.verifierConnexion("inconnu", "secret"));
        assertFalse(GestionBDD.creerUtilisateur("alice", "autre"));
    }

    @Test
    public void unMotDePasseEnClairEstReecritEnEmpreinte() throws Exception {
        // Writes a plain-text password straight into the table, bypassing GestionBDD, to build a
        // row that is not yet hashed.
        try (Connection con = DriverManager.getConnection("jdbc:sqlite:UserScoreBDD.db");
                PreparedStatement ps = con.prepareStatement("INSERT INTO utilisateur(username, password) VALUES(?, ?)")) {
            ps.setString(1, "ancien");
            ps.setString(2, "clair");
            ps.executeUpdate();
        }
        // Login must succeed with the plain value and rewrite it as a pbkdf2$ record; the second
        // login shows that the rewritten record still verifies and maps to the same id.
        int id = GestionBDD.verifierConnexion("ancien", "clair");
        assertNotEquals(-1, id);
        assertTrue(motDePasseStocke("ancien").startsWith("pbkdf2$"));
        assertEquals(id, GestionBDD.verifierConnexion("ancien", "clair"));
    }

    @Test
    public void creerCompteRefuseUnChampVideOuUnNomPris() {
        // creerCompte returns an id, or -1 for a name made only of spaces, an empty password or a
        // taken name.
        assertEquals(-1, GestionBDD.creerCompte(" ", "mdp"));
        assertEquals(-1, GestionBDD.creerCompte("bob", ""));
        int id = GestionBDD.creerCompte("bob", "mdp");
        assertNotEquals(-1, id);
        assertTrue(GestionBDD.utilisateurExiste("bob"));
        assertEquals(id, GestionBDD.verifierConnexion("bob", "mdp"));
        assertEquals(-1, GestionBDD.creerCompte("bob", "autre"));
    }

    @Test
    public void lesScoresReviennentDuPlusGrandAuPlusPetit() {
        int id = GestionBDD.creerCompte("carole", "mdp");
        int autre = GestionBDD.creerCompte("david", "mdp");
        int sansScore = GestionBDD.creerCompte("eve", "mdp");
        // Scores go in as 30, 50, 10, not in sorted order, so the descending order expected below
        // is really checked.
        GestionBDD.ajouterScore(30, id);
        GestionBDD.ajouterScore(50, id);
        GestionBDD.ajouterScore(10, id);
        GestionBDD.ajouterScore(70, autre);

        // David's 70 stays out of carole's list but sets the global best; eve has no scores and
        // gets an empty list and a best of 0, not -1.
        assertEquals(List.of(50, 30, 10), GestionBDD.recupererScoresUtilisateur(id));
        assertEquals(50, GestionBDD.recupererMeilleurScoreUtilisateur(id));
        assertEquals(List.of(), GestionBDD.recupererScoresUtilisateur(sansScore));
        assertEquals(0, GestionBDD.recupererMeilleurScoreUtilisateur(sansScore));
        assertEquals(70, GestionBDD.recupererMeilleurScoreGlobal());
    }
}
