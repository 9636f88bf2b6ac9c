import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class bddInit {


    /**
     * Vérifie la présence du fichier "Niveaux.db" et le recopie
     * dans le répertoire courant s'il existe.
     *
     * @return true si la base de données existe et a été copiée, false sinon
     */
    public static boolean init(){
        // Returns true only when Niveaux.db already exists in the working directory. Both paths
        // name that same file.
        boolean bddExists = false;
        File ressourceBDD = new File("Niveaux.db");

        File destinationBDD = new File("./Niveaux.db");
        try {
            if(ressourceBDD.exists()){
                System.out.println("Base existante trouvée");
                Files.copy(
                        ressourceBDD.toPath(),
                        destinationBDD.toPath(),
                        StandardCopyOption.REPLACE_EXISTING
                );
                System.out.println("Base copiée dans le répertoire courant.");
                bddExists = true;
            } else {
                System.out.println("Base inexistante. Elle sera créée");
                bddExists = false;
            }

        } catch (IOException e) {
            // If the copy throws, false is returned although the file exists, so the caller treats
            // the base as new.
            e.printStackTrace();
        }
        return bddExists;
    }
}
