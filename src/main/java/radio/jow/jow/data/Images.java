/*
 * Groups large and medium ImageDescription variants for one item's pictures.
 */
package radio.jow.jow.data;

public class Images {

    public ImageDescription large;
    public ImageDescription medium;
}
