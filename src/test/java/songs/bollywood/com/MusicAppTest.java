/*
 * Checks MusicApp's shared instance: unknown-key lookups, file existence for empty, missing and
 * real paths, and the backend's success flag; then that stored values and the chosen category
 * outlive a restart.
 */
package songs.bollywood.com;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MusicAppTest extends AppTest {

    @Test
    public void unknownKeysEmptyFileNamesAndBackendAnswers() throws Exception {
        MusicApp app = MusicApp.getInstance();
        // An unknown key is expected to give an empty string, not null.
        assertEquals("", app.getValue("localfilename42"));
        assertFalse(app.fileexists(""));
        assertFalse(app.fileexists("/no/such/file.mp3"));
        File file = File.createTempFile("song", ".mp3");
        assertTrue(app.fileexists(file.getPath()));

        // Both replies follow the shapes BackendStub builds: success 1 with a named list, or
        // success 0 with message and errorcode.
        assertTrue(app.checkSuccess(new JSONObject("{\"success\":1,\"albums\":[]}")));
        assertFalse(app.checkSuccess(new JSONObject("{\"success\":0,\"message\":\"No more albums\",\"errorcode\":\"NO_ALBUMS\"}")));
    }

    @Test
    public void valuesSurviveARestart() {
        MusicApp.getInstance().putValue("trackname7", "Rain Song");
        MusicApp.getInstance().putValue("catid", "3");
        MusicApp.getInstance().putValue("catname", "Classics");
        MusicApp app = restartApp();
        assertEquals("Rain Song", app.getValue("trackname7"));
        assertEquals("3", app.selectedCategoryId);
        assertEquals("Classics", app.selectedCategoryName);
    }
}
