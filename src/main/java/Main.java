import javax.swing.SwingUtilities;

public class Main {

    // Crée les tables des comptes et des scores, puis ouvre la fenêtre de connexion
    public static void main(String[] args) {
        // Both tables must exist before the login window creates or checks accounts.
        GestionBDD.creerTableUtilisateurSiAbsente();
        GestionBDD.creerTableScoreSiAbsente();
        SwingUtilities.invokeLater(() -> new CadreDeConnexion());
    }
}
