/*
 * Login state flag with optional Google and Facebook key and name.
 */
package radio.jow.jow.data;

public class LoginData {

    public boolean isAuth;

    public String googleKey;
    public String googleName;

    public String fbKey;
    public String fbName;
}
