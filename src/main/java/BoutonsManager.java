/*
 * Builds the Swing buttons for login, account creation and the score dialog, each with a listener
 * that calls GestionBDD when clicked. The login button turns the name and password fields into a
 * user id and, on success, swaps the current window for MenuPrincipal. The account button opens a
 * second window whose "Créer" button checks the fields and inserts the user. The scores button
 * queries the user's scores and best score at each click and shows them in a message dialog.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class BoutonsManager {

    // Charger une image depuis les ressources
    private static Image chargerImageDepuisRessource(String chemin) {
        try {
            // The leading "/" makes the path resolve from the classpath root. A missing resource
            // and any read error are both logged to stderr and end in a null return, so every
            // caller must check for null.
            URL url = BoutonsManager.class.getResource(chemin);
            if (url != null) {
                return ImageIO.read(url);
            } else {
                System.err.println("Ressource introuvable : " + chemin);
            }
        } catch (Exception e) {
            System.err.println("Erreur chargement image : " + e.getMessage());
        }
        return null;
    }

    /**
     * setBounds only takes effect in a container with a null layout, as the game screen in Jeu
     * uses. Scores are read at each click, so newly saved scores show up without rebuilding the
     * button.
     */
    public static JButton creerBoutonScores(JFrame fenetre, int utilisateurId) {
        JButton btnScores = new JButton("Voir mes scores");
        btnScores.setBackground(Color.BLACK);
        btnScores.setForeground(Color.WHITE);
        btnScores.setBounds(300, 20, 160, 30);
        btnScores.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // These are two separate queries, and the list comes back sorted highest first.
                // With stored scores 12, 30 and 7, the text is "Meilleur score : 30", a blank
                // line, then 30, 12 and 7 on their own lines. With no scores, the best reads 0 and
                // the list is empty.
                List<Integer> scores = GestionBDD.recupererScoresUtilisateur(utilisateurId);
                int meilleur = GestionBDD.recupererMeilleurScoreUtilisateur(utilisateurId);
                StringBuilder sb = new StringBuilder();
                sb.append("Meilleur score : ").append(meilleur).append("\n\n");
                sb.append("Tous les scores :\n");
                for (int s : scores) {
                    sb.append(s).append("\n");
                }
                JOptionPane.showMessageDialog(fenetre, sb.toString(), "Mes Scores", JOptionPane.INFORMATION_MESSAGE);
            }
        });
        return btnScores;
    }

    // Bouton de connexion : ouvre le menu principal si l'utilisateur existe ; prend le champ du nom, le mot de passe et la fenêtre active pour la fermer
    public static JButton creerBoutonConnexion(JTextField user, JPasswordField mdp, JFrame fenetreActuelle) {
        JButton btn = new JButton("Entrer");
        btn.setBackground(new Color(70, 130, 180));
        btn.setForeground(Color.WHITE);
        btn.setFocusPainted(false);
        btn.setAlignmentX(Component.CENTER_ALIGNMENT);

        btn.addActionListener(e -> {
            String nom = user.getText();
            // getPassword returns a char array, which is turned into a String for the query.
            String pass = new String(mdp.getPassword());

            int userId = GestionBDD.verifierConnexion(nom, pass);

            // -1 is verifierConnexion's failure value: unknown name, wrong password or an SQL
            // error.
            if (userId != -1) {
                // The login window is disposed before the menu opens, so only one of the two stays
                // on screen.
                fenetreActuelle.dispose();
                new MenuPrincipal(userId, nom).setVisible(true);
            } else {
                JOptionPane.showMessageDialog(fenetreActuelle, "Acces refuse");
            }
        });
        return btn;
    }

    // Le bouton qui crée ma nouvelle fenêtre qui demande le nom et le mdp et renvoie un bouton pour créer le compte
    public static JButton creerBoutonCreerCompte(JFrame fenetreParent) {
        JButton btn = new JButton("Créer un compte");
        btn.setBackground(new Color(70, 130, 180));
        btn.setForeground(Color.WHITE);
        btn.setFocusPainted(false);
        btn.setAlignmentX(Component.CENTER_ALIGNMENT);

        // Each click builds a new, independent window. DISPOSE_ON_CLOSE means closing it leaves
        // the login window open.
        btn.addActionListener(e -> {
            JFrame f2 = new JFrame("Creation de compte");
            f2.setSize(800, 600);
            f2.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            f2.setLocationRelativeTo(null);

            // Charger l'image depuis les ressources
            Background bg = null;
            // The same image serves as the window icon and the background. If it cannot be loaded,
            // bg stays null and ZoneDessin receives null.
            Image iconeImage = chargerImageDepuisRessource("/images/icone.png");
            if (iconeImage != null) {
                f2.setIconImage(iconeImage);
                bg = new Background(iconeImage);
            }

            JPanel panel = new ZoneDessin(bg);
            // With GridBagLayout and a single child under default constraints, the box is centred
            // in the panel.
            panel.setLayout(new GridBagLayout());
            f2.setContentPane(panel);

            Box b = Box.createVerticalBox();
            JLabel titre = new JLabel("CREATION DE COMPTE");
            titre.setForeground(Color.WHITE);
            titre.setFont(new Font("Arial", Font.BOLD, 24));
            titre.setAlignmentX(Component.CENTER_ALIGNMENT);

            JTextField newUser = new JTextField(15);
            // The maximum size stops the vertical box from stretching the fields to its full
            // width.
            newUser.setMaximumSize(new Dimension(250, 30));
            JPasswordField newMdp = new JPasswordField(15);
            newMdp.setMaximumSize(new Dimension(250, 30));

            // The confirm button receives f2 so it can close this window once the account exists.
            JButton confirmer = creerBoutonCreerCompteFinal(newUser, newMdp, f2);

            b.add(titre);
            b.add(Box.createVerticalStrut(30));
            b.add(new JLabel("<html><font color='white'>Nouveau utilisateur :</font></html>"));
            b.add(newUser);
            b.add(Box.createVerticalStrut(15));
            b.add(new JLabel("<html><font color='white'>Mot de passe :</font></html>"));
            b.add(newMdp);
            b.add(Box.createVerticalStrut(30));
            b.add(confirmer);

            panel.add(b);
            f2.setVisible(true);
        });
        return btn;
    }

    // Bouton qui confirme la création du compte : si un champ est vide, un message s'affiche, sinon le compte est créé et une confirmation s'affiche
    private static JButton creerBoutonCreerCompteFinal(JTextField user, JPasswordField pass, JFrame fenetre) {
        JButton btn = new JButton("Créer");
        btn.setBackground(new Color(70, 130, 180));
        btn.setForeground(Color.WHITE);
        btn.setFocusPainted(false);
        btn.setAlignmentX(Component.CENTER_ALIGNMENT);

        btn.addActionListener(e -> {
            String nom = user.getText();
            String mdp = new String(pass.getPassword());

            // Only empty strings are rejected, so a name made of spaces passes this check.
            if (nom.isEmpty() || mdp.isEmpty()) {
                JOptionPane.showMessageDialog(fenetre, "Veuillez remplir tous les champs.");
                return;
            }

            // creerUtilisateur returns false on any SQLException, including a duplicate name
            // caught by the UNIQUE column. In that case the window stays open so the user can try
            // again.
            boolean ok = GestionBDD.creerUtilisateur(nom, mdp);

            if (ok) {
                JOptionPane.showMessageDialog(fenetre, "Compte créé avec succès !");
                fenetre.dispose();
            } else {
                JOptionPane.showMessageDialog(fenetre, "Erreur lors de la création du compte.");
            }
        });

        return btn;
    }
}
