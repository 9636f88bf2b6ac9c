import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * GestionBDD
 *
 * Classe utilitaire pour gérer la persistance des utilisateurs : - création
 * d'utilisateur, - création des tables nécessaires, - vérification de
 * connexion.
 *
 * RESPONSABILITÉ : - Ne contient que des méthodes statiques (boite à outils) :
 * manipule la BDD uniquement.
 */
public class GestionBDD {

    /**
     * Relative path: the database file is created in the process's working directory.
     */
    private static final String URL = "jdbc:sqlite:UserScoreBDD.db";

    private static final String PREFIXE_HACHAGE = "pbkdf2$";
    /**
     * The iteration count is written into every stored hash, so changing it affects only new
     * hashes; old ones still verify with their own count.
     */
    private static final int ITERATIONS_HACHAGE = 120000;
    private static final SecureRandom ALEATOIRE = new SecureRandom();

    // Dérive une empreinte PBKDF2 du mot de passe.
    private static byte[] deriver(String password, byte[] sel, int iterations) {
        try {
            // Output is 256 bits, so the stored digest decodes to 32 bytes.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), sel, iterations, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // Produit la forme stockée du mot de passe : préfixe, itérations, sel et empreinte.
    private static String hacherMotDePasse(String password) {
        if (password == null) {
            return null;
        }
        byte[] sel = new byte[16];
        ALEATOIRE.nextBytes(sel);
        Base64.Encoder enc = Base64.getEncoder();
        // Stored form is "pbkdf2$120000$<salt base64>$<digest base64>"; Base64 never produces '$',
        // so splitting on it gives exactly four parts.
        return PREFIXE_HACHAGE + ITERATIONS_HACHAGE + "$" + enc.encodeToString(sel) + "$"
                + enc.encodeToString(deriver(password, sel, ITERATIONS_HACHAGE));
    }

    // Compare un mot de passe saisi à sa forme stockée (empreinte, ou texte des anciens comptes).
    private static boolean motDePasseCorrespond(String password, String stocke) {
        if (password == null || stocke == null) {
            return false;
        }
        // A value without the prefix is treated as a plain text password and compared as bytes in
        // constant time.
        if (!stocke.startsWith(PREFIXE_HACHAGE)) {
            return MessageDigest.isEqual(password.getBytes(StandardCharsets.UTF_8), stocke.getBytes(StandardCharsets.UTF_8));
        }
        String[] parties = stocke.split("\\$");
        // Any malformed stored value fails the login instead of throwing.
        if (parties.length != 4) {
            return false;
        }
        try {
            int iterations = Integer.parseInt(parties[1]);
            byte[] sel = Base64.getDecoder().decode(parties[2]);
            byte[] attendu = Base64.getDecoder().decode(parties[3]);
            return MessageDigest.isEqual(attendu, deriver(password, sel, iterations));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Méthode privée : connecte à la base de données SQLite.
     *
     * @return Connection JDBC vers la base "UserScoreBDD.db"
     * @throws SQLException si erreur de connexion
     */
    private static Connection connecter() throws SQLException {
        return DriverManager.getConnection(URL);
    }

    // ============================================================
    // MÉTHODES STATIQUES DE CRÉATION DE TABLES
    // ============================================================
    /**
     * Créer la table "utilisateur" si elle n'existe pas.
     */
    public static void creerTableUtilisateurSiAbsente() {
        String sql = """
        CREATE TABLE IF NOT EXISTS utilisateur (
            id INTEGER PRIMARY KEY AUTOINCREMENT,
            username TEXT NOT NULL UNIQUE,
            password TEXT NOT NULL
        );
        """;

        try (Connection con = connecter(); Statement stmt = con.createStatement()) {

            // Exécute la requête SQL ci-dessus.
            stmt.execute(sql);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Créer la table "score" si elle n'existe pas.
     */
    public static void creerTableScoreSiAbsente() {
        String sql = """
        CREATE TABLE IF NOT EXISTS score (
            id INTEGER PRIMARY KEY AUTOINCREMENT,
            valeur INTEGER NOT NULL,
            utilisateur_id INTEGER,
            FOREIGN KEY(utilisateur_id) REFERENCES utilisateur(id)
        );
        """;

        try (Connection con = connecter(); Statement stmt = con.createStatement()) {

            // Exécute la création.
            stmt.execute(sql);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Méthode statique pour CRÉER un utilisateur
    public static boolean creerUtilisateur(String username, String password) {
        // The UNIQUE constraint on username makes a duplicate name fail here with an SQLException.
        String sql = "INSERT INTO utilisateur(username, password) VALUES(?, ?)";

        try (Connection con = connecter(); PreparedStatement pstmt = con.prepareStatement(sql)) {

            // 1er ? = username.
            pstmt.setString(1, username);

            // 2ème ? = password.
            pstmt.setString(2, hacherMotDePasse(password));

            // Exécute l'insertion.
            pstmt.executeUpdate();

            return true; // succès

        } catch (SQLException e) {

            // Every SQL error is reported as an existing user, including a locked or missing
            // database.
            System.out.println("Utilisateur déjà existant !");
            return false; // échec
        }
    }

    /**
     * Vérifie si l'utilisateur peut se connecter.
     *
     * @return l'ID de l'utilisateur si connexion OK, sinon -1.
     */
    // Méthode statique pour vérifier si username+password sont corrects
    public static int verifierConnexion(String username, String password) {
        String sql = "SELECT id, password FROM utilisateur WHERE username = ?";

        try (Connection con = connecter(); PreparedStatement pstmt = con.prepareStatement(sql)) {

            // remplace le ?
            pstmt.setString(1, username);

            // Exécute la requête.
            ResultSet rs = pstmt.executeQuery();

            // Si un résultat existe et que le mot de passe correspond, connexion OK.
            if (rs.next()) {
                int id = rs.getInt("id");
                String stocke = rs.getString("password");
                // The result set is closed before the update so the same connection can run a
                // second statement.
                rs.close();
                if (motDePasseCorrespond(password, stocke)) {
                    // A successful login with a plain text password rewrites it in hashed form; a
                    // failure here is logged and the login still succeeds.
                    if (!stocke.startsWith(PREFIXE_HACHAGE)) {
                        try (PreparedStatement maj = con.prepareStatement("UPDATE utilisateur SET password = ? WHERE id = ?")) {
                            maj.setString(1, hacherMotDePasse(password));
                            maj.setInt(2, id);
                            maj.executeUpdate();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    return id; // renvoie l'ID
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return -1; // échec
    }

    /**
     * Ajoute un score en base pour un utilisateur.
     *
     * @param score score obtenu par l'utilisateur
     * @param userId identifiant de l'utilisateur dans la BDD.
     */
    // Méthode  pour ajouter un score associé
    public static void ajouterScore(int score, int userId) {
        String sql = "INSERT INTO score(valeur, utilisateur_id) VALUES(?, ?)";

        try (Connection con = connecter(); PreparedStatement pstmt = con.prepareStatement(sql)) {

            // Remplace le 1er ?
            pstmt.setInt(1, score);

            // Remplace le 2ème ?
            pstmt.setInt(2, userId);

            // Exécute l'insertion.
            pstmt.executeUpdate();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Récupère tous les scores d'un utilisateur, triés du plus grand au plus
     * petit.
     *
     * @param userId identifiant de l'utilisateur.
     * @return liste de tous les scores de cet utilisateur.
     */
    // Méthode pour récupérer tous les scores d'un utilisateur
    public static List<Integer> recupererScoresUtilisateur(int userId) {
        List<Integer> scores = new ArrayList<>();

        String sql = "SELECT valeur FROM score WHERE utilisateur_id = ? ORDER BY valeur DESC";

        try (Connection con = connecter(); PreparedStatement pstmt = con.prepareStatement(sql)) {

            // Remplacer le ?.
            pstmt.setInt(1, userId);

            // Exécute la requête.
            ResultSet rs = pstmt.executeQuery();

            // Parcourt tous les scores retournés et les ajoute à la liste.
            while (rs.next()) {
                scores.add(rs.getInt("valeur"));
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Retourne la liste complète.
        return scores;
    }

    /**
     * Retourne le meilleur score d'un utilisateur.
     */
    // Méthode pour récupérer le meilleur score d'un utilisateur
    public static int recupererMeilleurScoreUtilisateur(int userId) {
        String sql = "SELECT MAX(valeur) as meilleur FROM score WHERE utilisateur_id = ?";

        try (Connection con = connecter(); PreparedStatement pstmt = con.prepareStatement(sql)) {

            // Remplace le ? par l'identifiant cible.
            pstmt.setInt(1, userId);

            // Exécution.
            ResultSet rs = pstmt.executeQuery();

            // Lecture du résultat : le plus haut score.
            if (rs.next()) {
                // MAX of no rows yields NULL, which getInt reads as 0, so a user with no scores
                // gets 0.
                return rs.getInt("meilleur");
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // En cas d'erreur ou aucun score -> 0.
        return 0;
    }

    /**
     * Meilleur score global sur tous les utilisateurs.
     */
    // Méthode pour récupérer le meilleur score pour tous les utilisateurs
    public static int recupererMeilleurScoreGlobal() {
        String sql = "SELECT MAX(valeur) as meilleur FROM score";

        try (Connection con = connecter(); Statement stmt = con.createStatement(); ResultSet rs = stmt.executeQuery(sql)) {

            // retourne le plus haut score enregistré.
            if (rs.next()) {
                return rs.getInt("meilleur");
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return 0;
    }

    // Méthode statique pour vérifier si un utilisateur existe déjà par son username
    public static boolean utilisateurExiste(String username) {
        String sql = "SELECT 1 FROM utilisateur WHERE username = ?";

        try (Connection con = connecter(); PreparedStatement ps = con.prepareStatement(sql)) {

            ps.setString(1, username);
            ResultSet rs = ps.executeQuery();

            // Si un résultat existe, l'utilisateur existe.
            return rs.next();

        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Méthode statique pour CRÉER un compte et retourner son ID
    public static int creerCompte(String username, String password) {

        // On vérifie si les deux champs (login + mot de passe) sont remplis.
        if (username == null || username.isBlank() || password == null || password.isBlank()) {

            return -1;
        }

        // Vérifie si le nom d'utilisateur est déjà pris grâce à la méthode utilisateurExiste
        if (utilisateurExiste(username)) {

            return -1;
        }

        // Requête SQL.
        String sql = "INSERT INTO utilisateur(username, password) VALUES(?, ?)";

        // Ouvre une connexion à la BDD.
        try (Connection con = connecter()) {

            // RETURN_GENERATED_KEYS permet de récupérer l'ID créé (AUTOINCREMENT).
            try (PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {

                ps.setString(1, username);
                ps.setString(2, hacherMotDePasse(password));
                int rows = ps.executeUpdate();

                // Aucun enregistrement inséré = problème.
                if (rows == 0) {
                    return -1;
                }

                // Récupération de l'ID généré par la BDD.
                try (ResultSet rs = ps.getGeneratedKeys()) {
                    if (rs.next()) {
                        return rs.getInt(1);
                    }
                }
            }

        } catch (SQLException e) {

            e.printStackTrace();
        }

        return -1;
    }
}
