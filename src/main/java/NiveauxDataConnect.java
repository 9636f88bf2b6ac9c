import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Shared static SQLite connection to Niveaux.db in the working directory; the niveau table is
 * created and seeded only when that file did not exist yet.
 */
public class NiveauxDataConnect {
    private static final String url = "jdbc:sqlite:Niveaux.db";
    /**
     * Guards against seeding twice in one run if the connection is reopened.
     */
    private static boolean tablesCreees = false;
    private static NiveauxDataConnect instance = null;
    private static Connection maConnexion;

    /**
     * Constructeur privé pour le pattern Singleton.
     * Initialise la connexion à la base de données.
     *
     * @throws ClassNotFoundException si le driver SQLite n'est pas trouvé
     * @throws SQLException si une erreur SQL se produit
     */
    private NiveauxDataConnect() throws ClassNotFoundException, SQLException {
        maConnexion = getConnection();
        if (maConnexion != null)
            System.out.println("Instance du singleton créée et connexion prête.");
        else
            System.out.println("Connexion échouée !");
    }

    /**
     * Retourne l'instance unique de NiveauxDataConnect (Singleton).
     * Si nécessaire, crée l'instance.
     *
     * @return L'instance unique de NiveauxDataConnect
     */
    public static synchronized NiveauxDataConnect getInstance() {
        // Synchronized so only one instance is built; on failure the error is printed, null is
        // returned and the next call retries.
        try {
            if (instance == null)
                instance = new NiveauxDataConnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Retourne une connexion à la base de données.
     * Crée la connexion si elle n'existe pas ou si elle est fermée.
     *
     * @return Connection à la base de données SQLite
     * @throws SQLException si une erreur SQL se produit
     */
    public static Connection getConnection() throws SQLException {
        if (maConnexion == null || maConnexion.isClosed()) {
            // Checked before connecting because the SQLite driver creates the file on connect, so
            // a later check would always find it.
            boolean baseExistante = bddInit.init();
            try {
                maConnexion = DriverManager.getConnection(url);
                System.out.println("Connexion à la base de données réussie !");
                // Any existing file, even an empty one, is taken as already holding the levels.
                if (!baseExistante && !tablesCreees) {
                    CreerTableNiveaux(maConnexion);
                    tablesCreees = true;
                    insererNiveau(maConnexion);
                }
                return maConnexion;
            } catch (Exception e) {
                // On failure the previous value, null or closed, is returned; callers must cope
                // with both.
                e.printStackTrace();
            }
        }
        return maConnexion;
    }

    /**
     * Crée la table 'niveau' dans la base de données si elle n'existe pas.
     *
     * @param connexion Connection active à la base de données
     */
    private static void CreerTableNiveaux(Connection connexion) {
        // IF NOT EXISTS makes repeated creation harmless, unlike the inserts that follow it.
        String requeteCreationTable = "CREATE TABLE IF NOT EXISTS niveau( id INTEGER PRIMARY KEY AUTOINCREMENT, nom TEXT NOT NULL, vitesse_ligne INTEGER NOT NULL, nb_segments INTEGER NOT NULL, image TEXT NOT NULL, multiplicateur_score INTEGER, couleur_cercle TEXT NOT NULL );";
        try (Statement stmt = connexion.createStatement()) {
            stmt.execute(requeteCreationTable);
            stmt.close();
        } catch (SQLException e) {
            System.err.println("Erreur lors de la création de la table Niveaux : " + e.getMessage());
            System.out.println("Connexion échouée !");
            e.printStackTrace();
        }
    }

    /**
     * Insère 4 niveaux de base dans la table 'niveau':
     * Facile, Intermédiaire, Difficile, Ultime.
     *
     * @param connexion Connection active à la base de données
     */
    public static void insererNiveau(Connection connexion) {
        // Each call adds four more rows. In a fresh table, AUTOINCREMENT gives ids 1 to 4 in this
        // order, which recupererNiveau looks up. With auto-commit, rows inserted before a failure
        // stay; tablesCreees is set only if all four succeed.
        String insertFacile = "INSERT INTO niveau(nom, vitesse_ligne, nb_segments, image, multiplicateur_score, couleur_cercle) VALUES('Facile', 5, 50, 'images/ciel.jpeg', 10, '#0000FF');";

        // Niveau 2 : Intermédiaire
        String insertInter = "INSERT INTO niveau(nom, vitesse_ligne, nb_segments, image, multiplicateur_score, couleur_cercle) VALUES('Intermédiaire', 7, 100, 'images/montagnes.jpg', 20, '#808080');";

        // Niveau 3 : Difficile
        String insertDiff = "INSERT INTO niveau(nom, vitesse_ligne, nb_segments, image, multiplicateur_score, couleur_cercle) VALUES('Difficile', 9, 100, 'images/volcan.jpg', 30, '#8B4513');";

        // Niveau 4 : Ultime (très rapide, couleur violette)
        String insertUltime = "INSERT INTO niveau(nom, vitesse_ligne, nb_segments, image, multiplicateur_score, couleur_cercle) VALUES('Ultime', 10, 150, 'images/espace.jpg', 50, '#9400D3');";

        try (Statement stmt = connexion.createStatement()) {
            stmt.execute(insertFacile);
            stmt.execute(insertInter);
            stmt.execute(insertDiff);
            stmt.execute(insertUltime);
            tablesCreees = true;
            stmt.close();
        } catch (SQLException e) {
            System.err.println("Erreur lors de l'insertion des niveaux : " + e.getMessage());
        }
    }

    /**
     * Récupère un niveau de la base de données selon son ID.
     *
     * @param connexion Connection active à la base de données
     * @param id        ID du niveau à récupérer
     * @return Objet Niveau correspondant ou null si introuvable
     */
    public static Niveau recupererNiveau(Connection connexion, int id) {
        // Returns null when no row matches or the query fails. id is the primary key, so at most
        // one row is read. A NULL multiplicateur_score reads as 0.
        Niveau niveau = null;
        String requeteSolo = "SELECT * FROM niveau WHERE id = ?;";
        try (PreparedStatement pstmt = connexion.prepareStatement(requeteSolo)) {
            pstmt.setInt(1, id);
            try (ResultSet rs = pstmt.executeQuery()) {
                while (rs.next()) {
                    int idResultat = rs.getInt("id");
                    String nom = rs.getString("nom");
                    int vitesse = rs.getInt("vitesse_ligne");
                    int nbSegments = rs.getInt("nb_segments");
                    String chemin = rs.getString("image");
                    int multiplicateurScore = rs.getInt("multiplicateur_score");
                    String couleurCercle = rs.getString("couleur_cercle");
                    niveau = new Niveau(idResultat, nom, vitesse, nbSegments, chemin, multiplicateurScore, couleurCercle);
                }
            }
        } catch (SQLException e) {
            System.err.println("Erreur lors de la récupération des niveaux : " + e.getMessage());
        }
        return niveau;
    }
}
