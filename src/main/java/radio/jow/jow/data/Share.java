/*
 * Holds the share URL attached to a show.
 */
package radio.jow.jow.data;

public class Share {

    public String url;
}
