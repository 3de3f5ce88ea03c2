/*
 * Starts the app at whichever activity the package manager resolves for the launcher intent, with
 * the server replacement running on the port from the app's settings. Each screen is reached by
 * building the activity from the Intent that the previous screen started. For each screen, report
 * idles the main looper so answers can arrive, prints the visible texts of the view tree, and
 * writes a numbered PNG. The server is stopped in a finally block, so a failed step does not leave
 * the port bound for later tests.
 */
package com.tellelix.tour;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellelix.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The README's run command: starts the app from its launcher activity against the server
 * replacement, follows it from the splash to the main screen and on to the cinemas, and prints the
 * visible texts of each screen it reaches, with a PNG screenshot of each in target/tour/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour {

    /**
     * Counts the screenshots across report calls; it only ever goes up, so each PNG gets a new
     * number.
     */
    private int shot = 0;

    @Test
    public void tour() throws Exception {
        StubServer server = TestSupport.startServer();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Takes the first launcher match; get(0) throws if the manifest declares no launcher
            // activity.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
            launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            Activity splash = show((Class<? extends Activity>) Class.forName(info.activityInfo.name), launch);
            report(splash);
            // Polls until the main looper has a task scheduled for a later time. idleFor then
            // moves the looper's clock 3 s forward, so delayed tasks due in that span run. After
            // that the splash is expected to have started the next activity.
            TestSupport.waitUntil("the home list", () -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Activity main = follow(shadowOf(splash).getNextStartedActivity());
            // The column row is built after its data arrives, so the tour waits for the view
            // tagged "院线" and then clicks that same view.
            TestSupport.waitUntil("the columns", () -> main.getWindow().getDecorView().findViewWithTag("院线") != null);
            report(main);
            main.getWindow().getDecorView().findViewWithTag("院线").performClick();
            Activity cinemas = follow(shadowOf(main).getNextStartedActivity());
            report(cinemas);
        } finally {
            server.stop();
        }
    }

    private Activity follow(Intent intent) throws Exception {
        return show((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private Activity show(Class<? extends Activity> type, Intent intent) throws Exception {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the screen's requests answer, then prints its texts and saves its picture. */
    private void report(Activity activity) throws Exception {
        // Waits a fixed 1.5 s of real time, idling every 50 ms, so that answers posted from
        // background threads run on the main thread before the texts are read.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
        // Bitmap.createBitmap rejects a width or height of 0, which an unlaid-out view has, so
        // each size is raised to at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/tour");
        dir.mkdirs();
        // %02d pads the counter, so the third screenshot's name starts with "03-" and the files
        // sort in the order the screens were visited.
        File png = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + png.getPath());
    }

    private void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with all its children, even if a child is
        // itself set visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank labels add no "[]" to the printed line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
