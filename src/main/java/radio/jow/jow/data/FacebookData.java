/*
 * Holds a Facebook account's full name and ID as plain public fields.
 */
package radio.jow.jow.data;

public class FacebookData {

    public String facebookFullName;
    public String facebookID;
}
