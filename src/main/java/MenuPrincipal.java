/*
 * Builds and shows a dark 800×600 main-menu window that greets the user by pseudo and offers two
 * buttons. The play button closes this window and starts a Jeu for the stored user id. The scores
 * button asks GestionBDD for that user's score list and best score and shows them in a dialog. The
 * constructor makes the window visible itself, so creating an instance is enough to display it.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MenuPrincipal extends JFrame {
    /**
     * Kept as a field so both button handlers, which run after the constructor returns, use the
     * same user id.
     */
    private final int utilisateurId;

    public MenuPrincipal(int utilisateurId, String pseudo) {
        this.utilisateurId = utilisateurId;

        // Icône de la fenêtre (évite l'icône Java par défaut)
        try {
            // The leading slash resolves the path from the classpath root, and a missing resource
            // gives null, so the default icon stays; a read failure is only logged and the menu
            // still opens.
            java.net.URL urlIcone = getClass().getResource("/images/icone.png");
            if (urlIcone != null) {
                java.awt.image.BufferedImage icone = javax.imageio.ImageIO.read(urlIcone);
                setIconImage(icone);
            }
        } catch (Exception e) {
            System.err.println("Impossible de charger l'icône du menu principal : " + e.getMessage());
        }

        setTitle("ZENITH FLUX");
        setSize(800, 600);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // Passing null centres the window on screen, and it uses the current size, so it must come
        // after setSize.
        setLocationRelativeTo(null);

        // Fond sombre épuré
        JPanel panelPrincipal = new JPanel(new GridBagLayout());
        panelPrincipal.setBackground(new Color(30, 30, 30));
        add(panelPrincipal);

        // Conteneur vertical (simple et élégant)
        Box boxVertical = Box.createVerticalBox();
        boxVertical.setAlignmentX(Component.CENTER_ALIGNMENT);

        // Message de bienvenue
        JLabel lblBienvenue = new JLabel("Bienvenue, " + pseudo + " !");
        lblBienvenue.setForeground(Color.WHITE);
        lblBienvenue.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 26));
        lblBienvenue.setAlignmentX(Component.CENTER_ALIGNMENT);

        // Bouton JOUER
        JButton btnJouer = new JButton("Lancer le jeu");
        btnJouer.setBackground(new Color(70, 130, 180)); // Bleu acier sobre
        btnJouer.setForeground(Color.WHITE);
        btnJouer.setFocusPainted(false);
        // A vertical Box stretches children up to their maximum size, so without this cap the
        // button would widen to the box width.
        btnJouer.setMaximumSize(new Dimension(220, 40));
        btnJouer.setAlignmentX(Component.CENTER_ALIGNMENT);

        btnJouer.addActionListener(e -> {
            // dispose releases this window without triggering EXIT_ON_CLOSE, so the application
            // keeps running while the game starts.
            dispose();
            new Jeu(utilisateurId).demarrer();
        });

        // Bouton SCORES
        JButton btnVoirScores = new JButton("Voir mes scores");
        btnVoirScores.setBackground(new Color(70, 130, 180));
        btnVoirScores.setForeground(Color.WHITE);
        btnVoirScores.setFocusPainted(false);
        btnVoirScores.setMaximumSize(new Dimension(220, 40));
        btnVoirScores.setAlignmentX(Component.CENTER_ALIGNMENT);

        btnVoirScores.addActionListener(e -> {
            // These queries run on the event thread, so the menu does not respond until they
            // return; with an empty list the message holds only the best score and the heading.
            java.util.List<Integer> scores = GestionBDD.recupererScoresUtilisateur(utilisateurId);
            int meilleur = GestionBDD.recupererMeilleurScoreUtilisateur(utilisateurId);
            StringBuilder msg = new StringBuilder();
            msg.append("Meilleur score : ").append(meilleur).append("\n\n");
            msg.append("Tous les scores :\n");
            for (Integer s : scores) msg.append(s).append("\n");
            JOptionPane.showMessageDialog(this, msg.toString(), "Mes Scores", JOptionPane.INFORMATION_MESSAGE);
        });

        // Ajout propre avec espacement régulier
        boxVertical.add(lblBienvenue);
        boxVertical.add(Box.createVerticalStrut(40));
        boxVertical.add(btnJouer);
        boxVertical.add(Box.createVerticalStrut(15));
        boxVertical.add(btnVoirScores);

        panelPrincipal.add(boxVertical);

        // Called last, so the first layout already includes every component added above.
        setVisible(true);
    }
}
