/*
 * Twitter, Facebook and Instagram profile links as plain strings.
 */
package radio.jow.jow.data;

public class SocialLinks {

    public String twitter;
    public String facebook;
    public String instagram;
}
