package songs.bollywood.com;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendStub;
import songs.bollywood.com.data.itemAlbum;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in and walks the app from its launcher, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static HttpServer backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = BackendStub.start(8765);
        }
    }

    static void stopBackend() {
        backend.stop(0);
        backend = null;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A new MusicApp that reads its values back from storage, as after a restart. */
    static MusicApp restartApp() {
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(AppTest.class.getClassLoader(), "android.app.ContextImpl"),
                "sSharedPrefsCache", null);
        MusicApp app = new MusicApp();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, app, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, MusicApp.getInstance().getBaseContext()));
        app.onCreate();
        return app;
    }

    /** Starts the album list from the launcher and waits for its first answer. */
    static MainActivity main(String text) throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, search(text)).setup().get();
        waitFor(() -> main.findViewById(R.id.progress).getVisibility() == View.GONE);
        return main;
    }

    static ListView albumList(MainActivity main) {
        return main.findViewById(R.id.listAlbums);
    }

    static List<String> albumNames(MainActivity main) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < albumList(main).getCount(); i++) {
            names.add(((itemAlbum) albumList(main).getItemAtPosition(i)).getAlbumname());
        }
        return names;
    }

    /** The intent that the start screen sends after the text is typed and searched for. */
    static Intent search(String text) {
        FullscreenActivity start = Robolectric.setupActivity(FullscreenActivity.class);
        EditText field = start.findViewById(R.id.txtsearch1);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return shadowOf(start).getNextStartedActivity();
    }
}
