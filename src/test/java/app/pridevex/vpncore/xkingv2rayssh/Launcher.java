/*
 * Runs activities one after another. Each is built and set up through Robolectric, then the main
 * looper is idled in 100 ms steps of virtual time, plus 100 ms of real sleep, until the app starts
 * another activity or the shared deadline passes. The current screen is then saved and the next
 * intent, if any, is started. At the end, every controller whose activity is not already destroyed
 * is paused, stopped and destroyed.
 */
package app.pridevex.vpncore.xkingv2rayssh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on the host under Robolectric: mvn test -Dtest=Launcher [-Dlauncher.seconds=N] [-Dlauncher.dir=D]
 * (surefire's default includes skip this class, so plain `mvn test` doesn't run it). Robolectric builds the
 * manifest's Application; this launches the manifest's MAIN/LAUNCHER activity, lets the main looper run the
 * app's own flow (virtual and real time), follows the activities the app starts and saves a PNG of each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launcher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage returns null when the manifest has no launcher activity, so
        // the run fails early with a clear message.
        if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        File dir = new File(System.getProperty("launcher.dir", "target/screens"));
        dir.mkdirs();
        System.out.println("[launcher] application " + app.getClass().getName());

        List<ActivityController<? extends Activity>> started = new ArrayList<>();
        // One deadline covers the whole run, not each screen. With the default of 15 seconds, a
        // screen reached after 10 seconds gets only about 5 more.
        long end = System.currentTimeMillis() + 1000 * Long.getLong("launcher.seconds", 15);
        int screen = 0;
        while (intent != null) {
            String name = intent.getComponent().getClassName();
            System.out.println("[launcher] starting " + name);
            Activity activity;
            try {
                ActivityController<? extends Activity> c =
                        Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
                started.add(c);
                activity = c.get();
            } catch (Throwable t) {
                System.out.println("[launcher] " + name + " stopped: " + t);
                break;
            }
            // Cleared so the wait loop looks only for an activity that this one starts.
            intent = null;
            while (intent == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // virtual clock
                Thread.sleep(100);                                                   // ...and real time
                // Pops the next start recorded by the shadow application; null means nothing new
                // has started yet.
                intent = shadowOf(app).getNextStartedActivity();
            }
            // Saved after the wait, so the PNG shows the screen as it stood when the app moved on
            // or time ran out. Files are numbered 01-, 02- and so on.
            save(activity, new File(dir, String.format("%02d-%s.png", ++screen, activity.getClass().getSimpleName())));
        }
        for (ActivityController<? extends Activity> c : started) {
            // Activities the app has already destroyed are skipped.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        System.out.println("[launcher] stopped after " + screen + " screen(s)");
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized from the decor view's laid-out width and height; a zero size would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[launcher] screen " + file);
    }
}
