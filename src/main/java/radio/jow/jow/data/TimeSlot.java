/*
 * Start and end strings decoded from a Show's time_slot object.
 */
package radio.jow.jow.data;

public class TimeSlot {

    public String start;
    public String end;
}
