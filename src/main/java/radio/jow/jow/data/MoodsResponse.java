/*
 * Moods payload: a Meta description and a list of Show entries.
 */
package radio.jow.jow.data;

import java.util.ArrayList;

public class MoodsResponse {

    public Meta meta;
    public ArrayList<Show> list;
}
