/*
 * Starts MainActivity with a two-entry home list in its "datas" extra and checks the home rows,
 * the column bar, the ad gallery with its position points, the service started at launch and the
 * cinemas column's link. The column helper waits for the bar to be built from the server's columns
 * and checks that each column's tag matches its label; the cinemas click relies on that to find 院线
 * by tag. The signed-in test shows the user's columns added after the default five.
 */
package com.tellelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellelix.common.AuthService;
import com.tellelix.common.model.HomeJson;
import com.tellelix.ui.cinemas.CinemasActivity;
import com.tellelix.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The main screen shows the home list, the column bar and the ads, and opens the cinemas. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    /** Starts the main screen as the splash does, with a home list. */
    static MainActivity startMain() {
        // The entries carry only their names; the list goes in as a Serializable extra and is
        // shown as the home rows in this order.
        ArrayList<HomeJson> datas = new ArrayList<HomeJson>();
        for (String name : new String[] { "院线热映", "名校公开课" }) {
            HomeJson h = new HomeJson();
            h.setVcname(name);
            datas.add(h);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("datas", datas);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The column names of the bar, once the server's columns have arrived. */
    static List<String> columns(MainActivity main) {
        ViewGroup bar = main.findViewById(R.id.horizontalscrollview_parent);
        TestSupport.waitUntil("the column bar", () -> bar.findViewById(R.id.mRadioGroup_content) != null);
        ViewGroup content = bar.findViewById(R.id.mRadioGroup_content);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < content.getChildCount(); i++) {
            // Each column keeps its name as the view tag and shows it in its first child, a
            // TextView; the assertion makes the tag a reliable way to find a column by name.
            names.add((String) content.getChildAt(i).getTag());
            TextView text = (TextView) ((ViewGroup) content.getChildAt(i)).getChildAt(0);
            assertEquals(names.get(i), text.getText().toString());
        }
        return names;
    }

    @Test
    public void mainScreenShowsListColumnsAndAdsAndOpensCinemas() {
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.main_listView);
        assertEquals(2, list.getAdapter().getCount());
        TestSupport.waitUntil("the home rows laid out", () -> list.getChildCount() == 2);
        assertEquals("院线热映", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("名校公开课", ((TextView) list.getChildAt(1)).getText().toString());

        // Signed out: the default columns, named by column id.
        assertEquals(Arrays.asList("院线", "电影", "电视剧", "视频", "公开课"), columns(main));

        Gallery gallery = main.findViewById(R.id.rollGallery);
        LinearLayout points = main.findViewById(R.id.points);
        // The ads load asynchronously; four gallery entries get four points, the first marked
        // focused and the last normal.
        TestSupport.waitUntil("the ads", () -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 4);
        assertEquals(4, points.getChildCount());
        assertEquals(R.drawable.advinfo_focused, AdCarouselTest.pointImage(points, 0));
        assertEquals(R.drawable.advinfo_normal, AdCarouselTest.pointImage(points, 3));

        // The first service the application was asked to start is expected to be AuthService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AuthService.class.getName(), service.getComponent().getClassName());

        // findViewWithTag finds the column by the name stored as its tag.
        View cinemas = main.findViewById(R.id.horizontalscrollview_parent).findViewWithTag("院线");
        assertTrue(cinemas.performClick());
        assertEquals(CinemasActivity.class.getName(), TestSupport.nextStarted("cinemas").getComponent().getClassName());
    }

    /**
     * Signed in, 音乐, 动漫 and 头条 follow the five default columns in that order.
     */
    @Test
    public void columnBarAddsTheSignedInUsersColumns() throws Exception {
        TestSupport.signIn("13800000001", "123456");
        MainActivity main = startMain();
        assertEquals(Arrays.asList("院线", "电影", "电视剧", "视频", "公开课", "音乐", "动漫", "头条"), columns(main));
    }
}
