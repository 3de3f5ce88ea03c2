/*
 * Starts the splash IndexActivity under Robolectric while the main looper is paused. The test
 * advances the looper's clock to check that the main screen opens only after three seconds. The
 * main screen receives the fetched home list or, when the request fails, an empty one.
 */
package com.tellelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.tellelix.common.Constants;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.HomeJson;
import com.tellelix.ui.index.IndexActivity;
import com.tellelix.ui.main.MainActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The application starts, the splash asks for the home list and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensMainScreenWithHomeListNoSoonerThanThreeSeconds() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MeAppApplication);
        // These check what the application's start leaves behind: Constants.APPKEY equal to the
        // appkey resource, and the shared player dialog that PlayUtils uses.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.appkey), Constants.APPKEY);
        assertNotNull(MeAppApplication.dialog);
        // Only this test starts a server. It is stopped in finally, so the failure test below
        // meets none.
        StubServer server = TestSupport.startServer();
        try {
            IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
            assertTrue(index.findViewById(R.id.index) instanceof ImageView);
            // Back is ignored on the splash.
            assertTrue(index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertFalse(index.isFinishing());
            Intent[] started = new Intent[1];
            // The answer arrives well before 3 s: nothing opens until the looper's clock reaches them.
            TestSupport.waitUntil("the home list request", () -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
            assertNull(shadowOf(index).getNextStartedActivity());
            // Advancing three seconds runs the queued open, after which the splash finishes
            // itself.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            started[0] = shadowOf(index).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
            List<HomeJson> datas = (List<HomeJson>) started[0].getSerializableExtra("datas");
            assertFalse(datas.isEmpty());
            assertTrue(index.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void splashHandsAnEmptyListWhenTheRequestFails() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // No server runs here, so the home list request fails. The splash still waits and opens
        // the main screen, with an empty datas list.
        TestSupport.waitUntil("the failed request", () -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(0, ((List<HomeJson>) started.getSerializableExtra("datas")).size());
    }
}
