/*
 * Checks the small rules the rest of the app leans on, without opening any screen. A failed
 * download throws, and unreadable JSON or a show with no usable time slot comes back as null.
 * mergeSongs orders the songs and tags each one with its state. The Util helpers format durations,
 * hash text and map names to drawables, with fixed fallbacks.
 */
package radio.jow.jow;

import com.google.gson.JsonArray;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import radio.jow.jow.data.LiveResponse;
import radio.jow.jow.data.Show;
import radio.jow.jow.data.Song;
import radio.jow.jow.util.Util;
import radio.jow.jow.util.json.JsonParser;
import radio.jow.jow.util.net.DownloadData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** The rules the jobs rest on, with their error paths. */
public class RulesTest extends AppTest {

    @Test
    public void failedRequestsThrowAndBadJsonGivesNull() {
        try {
            // Backend.answer has no case for this path and returns null, which the server turns
            // into a 404.
            DownloadData.getData(backend.url("/api/v1/unknown"));
            fail("a 404 must throw, so the fetch reports no connection");
        } catch (IOException expected) {
        }
        assertNull(JsonParser.parse("{not json", LiveResponse.class));
        Show show = new Show();
        show.timeSlot = new JsonArray();
        assertNull(show.getTimeSlot());
        // A body with no time_slot key at all gives null, the same as the empty array above.
        assertNull(JsonParser.parse("{}", Show.class).getTimeSlot());
    }

    @Test
    public void songsMergeInPlayOrderWithTheirStates() {
        LiveResponse live = new LiveResponse();
        Song before = new Song(), now = new Song(), after = new Song();
        live.previous = new ArrayList<>(Arrays.asList(before));
        live.current = now;
        live.next = new ArrayList<>(Arrays.asList(after));
        live.mergeSongs();
        assertEquals(Arrays.asList(before, now, after), live.allSongs);
        assertEquals(Song.PREVIOUS, before.state);
        assertEquals(Song.CURRENT, now.state);
        assertEquals(Song.NEXT, after.state);
        // With no current song the merge gives an empty list, even though previous and next still
        // hold one song each.
        live.current = null;
        live.mergeSongs();
        assertEquals(0, live.allSongs.size());
    }

    @Test
    public void timesHashesAndPictos() {
        assertEquals("02:05", Util.secondsToString(125));
        // 3725 s is 1 h 2 min 5 s, so an hour field appears; 125 s above is 2 min 5 s and has
        // none.
        assertEquals("01:02:05", Util.secondsToString(3725));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Util.md5("a"));
        assertEquals(R.drawable.rai_legend, Util.getDrawablePicto("RAI_LEGEND"));
        // An unknown name and null both give -1 instead of throwing.
        assertEquals(-1, Util.getDrawablePicto("unknown"));
        assertEquals(-1, Util.getDrawablePicto(null));
        assertEquals("TYPE", Util.getTextByType("other"));
        assertEquals(R.drawable.type_mood_background, Util.getDrawableByType("other"));
    }
}
