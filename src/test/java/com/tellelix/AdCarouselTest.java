/*
 * Drives the main screen's ad gallery under Robolectric against a stub server. setUp waits for
 * four ads. select moves the gallery and waits for the matching indicator to turn focused, and tap
 * clicks the item it selected. The tests check how indicator positions wrap, which screen and
 * extras each kind of ad address yields, and that bad addresses open nothing and record no play.
 */
package com.tellelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellelix.common.model.Json;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.main.MainActivity;
import com.tellelix.ui.user.WebViewForSSO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The main screen's ad carousel moves its highlight and opens an ad by its address. */
@RunWith(RobolectricTestRunner.class)
public class AdCarouselTest {

    /**
     * Read back with records, which gives the requests the server received under a name as maps of
     * their parameters.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private MainActivity main;
    private Gallery gallery;
    private LinearLayout points;

    @Before
    public void setUp() {
        main = MainScreenTest.startMain();
        gallery = main.findViewById(R.id.rollGallery);
        points = main.findViewById(R.id.points);
        // The adapter is filled from a network answer, so nothing touches the gallery before all
        // four ads are in.
        TestSupport.waitUntil("the ads", () -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 4);
    }

    /** The resource that indicator i shows. */
    static int pointImage(LinearLayout points, int i) {
        // Indicator i is found by view id i. Its shadow gives the drawable resource the image was
        // made from, either advinfo_focused or advinfo_normal.
        return shadowOf(((ImageView) points.findViewById(i)).getDrawable()).getCreatedFromResId();
    }

    private void select(int position) {
        gallery.setSelection(position);
        // Both conditions are needed: the highlight shows the selection listener ran, and
        // performItemClick needs a selected view.
        TestSupport.waitUntil("ad " + position + " highlighted", () -> pointImage(points, position) == R.drawable.advinfo_focused
                && gallery.getSelectedView() != null);
    }

    /** Selects the ad at position, as swiping does, and taps it. */
    private void tap(int position) {
        select(position);
        // performItemClick returns true only when a click listener ran, so this also fails if taps
        // are ignored.
        assertTrue(gallery.performItemClick(gallery.getSelectedView(), position, position));
    }

    /** Runs the main looper for a while, long enough for any look-up to answer. */
    private static void settle() {
        // Used before checking that something did not happen, where there is no event to wait for.
        long end = System.currentTimeMillis() + 1000;
        TestSupport.waitUntil("a second", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void selectingMovesTheHighlightAndPositionsWrap() {
        select(2);
        assertEquals(R.drawable.advinfo_normal, pointImage(points, 0));
        AdapterView.OnItemSelectedListener listener = gallery.getOnItemSelectedListener();
        // Positions past the end wrap over the four ads: 5 gives indicator 1 (5 % 4), and 9 gives
        // 1 again.
        listener.onItemSelected(gallery, null, 5, 5);
        assertEquals(R.drawable.advinfo_focused, pointImage(points, 1));
        assertEquals(R.drawable.advinfo_normal, pointImage(points, 2));
        // Selecting the highlighted ad again keeps it highlighted.
        listener.onItemSelected(gallery, null, 9, 9);
        assertEquals(R.drawable.advinfo_focused, pointImage(points, 1));
    }

    @Test
    public void tapOpensTheAdByItsAddress() {
        String base = main.getString(R.string.server);
        tap(0);
        Intent browser = TestSupport.nextStarted("the browser");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(base + "play/25/25001.html", browser.getDataString());

        tap(1);
        Intent web = TestSupport.nextStarted("the web view");
        assertEquals(WebViewForSSO.class.getName(), web.getComponent().getClassName());
        assertEquals("暑期活动", web.getStringExtra("title"));
        assertEquals(base + "share/activity.html", web.getStringExtra("urlPath"));

        tap(2);
        Intent play = TestSupport.nextStarted("the player");
        assertEquals(ResPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(25, play.getIntExtra("RESTYPE", 0));
        assertEquals(25001, ((Json) play.getSerializableExtra("JSON")).getNid());
        // PlayUtils.add_recentplay sends the record asynchronously, so the test waits until the
        // server has it before reading restype and resid.
        TestSupport.waitUntil("the play recorded", () -> server.records("recentplay").size() == 1);
        Map<String, String> record = server.records("recentplay").get(0);
        assertEquals("25", record.get("restype"));
        assertEquals("25001", record.get("resid"));
    }

    @Test
    public void typedAdsHandTheirScreensTheIdAsANumber() {
        String[] addresses = { "视频,课程,12", "听书,有声书,7", "电台,音乐台,3" };
        String[] keys = { "ADVID", "advId", "advId" };
        for (int i = 0; i < 3; i++) {
            ((Json) gallery.getAdapter().getItem(i)).setVcresurl(addresses[i]);
            tap(i);
            Intent screen = TestSupport.nextStarted(addresses[i]);
            assertEquals(addresses[i], Integer.parseInt(addresses[i].split(",")[2]), screen.getIntExtra(keys[i], -1));
        }
    }

    @Test
    public void adsThatNameNothingOpenNothing() {
        // The ads are the list the carousel was built on; these addresses stand for a bad ad.
        List<Json> ads = new ArrayList<Json>();
        for (int i = 0; i < 3; i++) {
            ads.add((Json) gallery.getAdapter().getItem(i));
        }
        // One address has no commas, one has an unknown id under a known type, and one has an
        // unknown type. settle after each tap lets any look-up answer before the check.
        ads.get(0).setVcresurl("暑期活动");
        ads.get(1).setVcresurl("院线,无此影片,99999");
        ads.get(2).setVcresurl("综艺,某节目,1");
        for (int i = 0; i < 3; i++) {
            tap(i);
            settle();
            assertNull(ads.get(i).getVcresurl(), shadowOf(main).getNextStartedActivity());
        }
        assertEquals(0, server.records("recentplay").size());
    }
}
