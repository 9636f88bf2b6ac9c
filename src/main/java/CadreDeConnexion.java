/*
 * Login window: it loads the icon, uses it as both the frame icon and the background, then stacks
 * a title, name and password fields, the login button and the account-creation button in a centred
 * vertical box. Both buttons come from BoutonsManager. The constructor itself makes the frame
 * visible once every child is added.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class CadreDeConnexion extends JFrame {

    // Charger une image depuis les ressources
    private Image chargerImageDepuisRessource(String chemin) {
        try {
            URL url = getClass().getResource(chemin);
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

    public CadreDeConnexion() {
        // Charger l'image depuis les ressources
        Background bg = null;
        // A missing icon only skips the icon and the background; the form is still built.
        Image iconeImage = chargerImageDepuisRessource("/images/icone.png");
        if (iconeImage != null) {
            setIconImage(iconeImage);
            bg = new Background(iconeImage);
        }

        setTitle("ZENITH FLUX");
        setSize(800, 600);
        // Closing this window ends the program, unlike the account-creation window, which is only
        // disposed.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setLocationRelativeTo(null);

        JPanel panel = new ZoneDessin(bg);
        panel.setLayout(new GridBagLayout());
        setContentPane(panel);

        Box b = Box.createVerticalBox();
        JLabel titre = new JLabel("CONNEXION");
        titre.setForeground(Color.WHITE);
        titre.setFont(new Font("Arial", Font.BOLD, 24));
        titre.setAlignmentX(Component.CENTER_ALIGNMENT);

        JTextField user = new JTextField(15);
        user.setMaximumSize(new Dimension(250, 30));
        JPasswordField mdp = new JPasswordField(15);
        mdp.setMaximumSize(new Dimension(250, 30));

        // Passing this lets the button dispose the login frame after a successful login.
        JButton btn = BoutonsManager.creerBoutonConnexion(user, mdp, this);

        b.add(titre);
        b.add(Box.createVerticalStrut(30));
        b.add(new JLabel("<html><font color='white'>Utilisateur :</font></html>"));
        b.add(user);
        b.add(Box.createVerticalStrut(15));
        b.add(new JLabel("<html><font color='white'>Mot de passe :</font></html>"));
        b.add(mdp);
        b.add(Box.createVerticalStrut(30));
        b.add(btn);
        b.add(Box.createVerticalStrut(10));
        // The account button gets this frame as its parent, but each click opens a separate
        // window.
        b.add(BoutonsManager.creerBoutonCreerCompte(this));

        panel.add(b);
        // The frame is shown last, after every component has been added.
        setVisible(true);
    }
}
