/*
 * Holds two image variants, high and low, as plain strings.
 */
package radio.jow.jow.data;

public class ImageDescription {

    public String high;
    public String low;
}
