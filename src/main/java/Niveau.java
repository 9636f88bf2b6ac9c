/**
 * Un niveau lu dans la table niveau de Niveaux.db (voir NiveauxDataConnect.recupererNiveau).
 */
public class Niveau {
    protected int id;
    protected String nom;
    /**
     * Becomes the line speed when the level is loaded; level 2 gives 7.
     */
    protected int vitesseLigne;
    /**
     * Number of segments built for the line; level 2 gives 100.
     */
    protected int nbSegments;
    protected String image;              // chemin depuis la racine du classpath
    protected int multiplicateurScore;
    protected String couleurCercle;      // forme "#RRGGBB"

    /**
     * Keeps each value as given, with no checks; nom has no getter, so callers read the field
     * directly.
     */
    public Niveau(int id, String nom, int vitesseLigne, int nbSegments, String image, int multiplicateurScore, String couleurCercle) {
        this.id = id;
        this.nom = nom;
        this.vitesseLigne = vitesseLigne;
        this.nbSegments = nbSegments;
        this.image = image;
        this.multiplicateurScore = multiplicateurScore;
        this.couleurCercle = couleurCercle;
    }

    public int getId() {
        return id;
    }

    public int getVitesseLigne() {
        return vitesseLigne;
    }

    public int getNbSegments() {
        return nbSegments;
    }

    public String getImage() {
        return image;
    }

    public int getMultiplicateurScore() {
        return multiplicateurScore;
    }

    public String getCouleurCercle() {
        return couleurCercle;
    }
}
