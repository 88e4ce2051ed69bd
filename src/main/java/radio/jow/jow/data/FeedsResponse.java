/*
 * Feed payload: a Meta description plus the list of Post entries.
 */
package radio.jow.jow.data;

import java.util.ArrayList;

public class FeedsResponse {

    public Meta meta;
    public ArrayList<Post> posts;
}
