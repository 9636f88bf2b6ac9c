import java.awt.Image;

/**
 * Image de fond d'une ZoneDessin, étirée à la taille du panneau.
 */
public class Background {
    protected Image image;

    /**
     * The image is stored as given; no scaling happens in this class.
     */
    public Background(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }
}
