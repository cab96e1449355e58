package dev.welrirel.launcher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.tv.TvInputManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.shadows.ShadowInstrumentation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.StubServer;

/**
 * The launcher's start, not a test by name: run with `mvn -B test -Dtest=StartLauncher`. It does the
 * host's part: starts the stand-ins of stubs/ on 127.0.0.1 and points the app at them, installs a
 * few launchable apps and two HDMI inputs (one pinned on the row) as a TV has them, starts MainActivity as HOME, lets
 * its background work finish, prints the texts the home screen shows and writes target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
public class StartLauncher {
    @Test
    public void start() throws Exception {
        StubServer stubs = StubServer.start(0);
        System.setProperty("launcher.stubs", stubs.address());
        TvHost.installApp(RuntimeEnvironment.getApplication(), "com.example.movies", "Movies", true);
        TvHost.installApp(RuntimeEnvironment.getApplication(), "com.example.music", "Music", false);
        TvHost.installApp(RuntimeEnvironment.getApplication(), "com.example.news", "News", true);
        TvHost.TvInputs inputs = TvHost.installTvInputService();
        inputs.addHdmi("hw/hdmi1", "PlayStation 5", null, TvInputManager.INPUT_STATE_CONNECTED);
        inputs.addHdmi("hw/hdmi2", "Apple TV", null, TvInputManager.INPUT_STATE_CONNECTED);
        RuntimeEnvironment.getApplication().getSharedPreferences("home", 0).edit()
                .putStringSet("inputs_pinned", java.util.Set.of("hdmi:hw/hdmi1")).apply();
        // A TV is driven with a remote, never by touch.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TvHost.settle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("=== StartLauncher: texts on the home screen ===");
        dump(decor);
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/launcher.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("=== StartLauncher: wrote " + out.getAbsolutePath() + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ") ===");
        stubs.stop();
    }

    private static void dump(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) System.out.println("TEXT: " + t);
        } else if (v.isFocusable() && v.getContentDescription() != null) {
            // Tiles and buttons whose name shows only on focus: what a screen reader says.
            System.out.println((v.isFocused() ? "FOCUSED: " : "TILE: ") + v.getContentDescription());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i));
        }
    }
}
