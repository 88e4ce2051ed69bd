/*
 * Gson-mapped store links, read from snake_case JSON keys into camelCase fields.
 */
package radio.jow.jow.data;

import com.google.gson.annotations.SerializedName;

public class AppLinks {

    @SerializedName("apple_store")
    public String appleStore;

    @SerializedName("google_store")
    public String googleStore;
}
