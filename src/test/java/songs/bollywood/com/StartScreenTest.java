/*
 * Drives the start screen under Robolectric: the launcher must open FullscreenActivity, its
 * search, button and image must start MainActivity, and its info image must open
 * OpenSourceActivity, whose list shows four libraries.
 */
package songs.bollywood.com;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartScreenTest extends AppTest {

    @Test
    public void searchOpensTheAlbumListWithTheTypedWord() {
        // Resolves the manifest's launcher activity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("songs.bollywood.com");
        assertEquals(FullscreenActivity.class.getName(), launcher.getComponent().getClassName());

        // search comes from AppTest; the intent it returns must carry the typed word as the search
        // extra.
        Intent intent = search("love");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("love", intent.getStringExtra("search"));

        FullscreenActivity start = Robolectric.setupActivity(FullscreenActivity.class);
        start.findViewById(R.id.button).performClick();
        // The button starts MainActivity with an empty search word, and the start screen is
        // expected to finish itself.
        assertEquals("", shadowOf(start).getNextStartedActivity().getStringExtra("search"));
        assertTrue(start.isFinishing());

        // A fresh activity is needed because the previous one is finishing and
        // getNextStartedActivity already took its intent off the queue.
        start = Robolectric.setupActivity(FullscreenActivity.class);
        start.findViewById(R.id.img).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void infoImageOpensTheOpenSourceList() {
        FullscreenActivity start = Robolectric.setupActivity(FullscreenActivity.class);
        start.findViewById(R.id.img_info).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(OpenSourceActivity.class.getName(), intent.getComponent().getClassName());

        OpenSourceActivity info = Robolectric.buildActivity(OpenSourceActivity.class, intent).setup().get();
        ListView list = info.findViewById(R.id.listLibraries);
        assertEquals(4, list.getCount());
        assertEquals("mp3agic: MIT License", list.getItemAtPosition(3));
    }
}
