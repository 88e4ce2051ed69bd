/*
 * Wraps a single description string, reused as section metadata.
 */
package radio.jow.jow.data;

public class Meta {

    public String description;
}
