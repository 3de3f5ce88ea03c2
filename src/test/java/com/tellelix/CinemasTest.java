/*
 * Drives the cinemas screen and its more page in Robolectric against a stub server, then checks
 * the views they build, the activities they start and the requests they make. Helpers read the tab
 * bar, wait for list rows and film grids to be laid out, and scroll a row into view. Each test
 * builds its activity and waits on its asynchronous loads through TestSupport.waitUntil. Where a
 * server is started, it is stopped in a finally block so a failed assertion does not leave it
 * running. The no-types test starts no server, so its type request fails.
 */
package com.tellelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tellelix.common.Constants;
import com.tellelix.common.model.Json;
import com.tellelix.ui.cinemas.CinemasActivity;
import com.tellelix.ui.cinemas.CinemasMoreActivity;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.user.LoginActivity;
import com.tellelix.ui.view.GuideMaskDialogView;
import com.tellelix.util.UserUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/** The cinemas screen (type tabs, guide, recommend rows, type pages, playing) and its "more" page. */
@RunWith(RobolectricTestRunner.class)
public class CinemasTest {

    /**
     * setup() takes the activity through create, start, resume and visible, and each call builds a
     * new instance; the guide test relies on that to start the screen a second time.
     */
    private static CinemasActivity startCinemas() {
        return Robolectric.buildActivity(CinemasActivity.class).setup().get();
    }

    /**
     * Labels are read in bar order only after at least one tab exists, because the tabs appear
     * once the type list has loaded; each child is cast to TextView.
     */
    private static List<String> tabs(CinemasActivity cinemas) {
        ViewGroup bar = cinemas.findViewById(R.id.mRadioGroup_content);
        TestSupport.waitUntil("the type tabs", () -> bar.getChildCount() > 0);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            names.add(((TextView) bar.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /** Waits until the list has count rows and has laid out the first of them. */
    private static void rows(ListView list, int count) {
        // Comparing the unwrapped count keeps the footer out of the tally, and requiring a film
        // grid in child 0 keeps the wait going until a row layout, not only the footer, is on
        // screen.
        TestSupport.waitUntil(count + " rows", () -> list.getAdapter() != null && unwrap(list).getCount() == count
                && list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.listView_gridView) != null);
    }

    /**
     * A list with a footer wraps its adapter in a HeaderViewListAdapter whose count includes that
     * footer; unwrapping counts data rows only, so two loaded pages of one row each give 2, not 3.
     */
    private static ListAdapter unwrap(ListView list) {
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    /** The film grid of the row shown at child index row, once its films are laid out. */
    private static GridView grid(ListView list, int row) {
        // row is an index among the laid-out child views, not an adapter position; the wait covers
        // the grid filling in its film views after the row itself appears.
        GridView grid = list.getChildAt(row).findViewById(R.id.listView_gridView);
        TestSupport.waitUntil("the films laid out", () -> grid.getChildCount() > 0);
        return grid;
    }

    /** Scrolls row to the top and returns its film grid as laid out. */
    private static GridView scrollTo(ListView list, int row) {
        // setSelection puts that adapter position at the top, so once the first visible position
        // matches, child 0 is the requested row and grid(list, 0) reads its films.
        list.setSelection(row);
        TestSupport.waitUntil("row " + row + " on screen", () -> list.getFirstVisiblePosition() == row
                && list.getChildAt(0).findViewById(R.id.listView_gridView) != null);
        return grid(list, 0);
    }

    /**
     * The hint reads 查看更多 while another page can be asked for and 没有更多 after the last one.
     */
    private static String footer(ListView list) {
        return ((TextView) list.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString();
    }

    /**
     * The first start shows the guide mask dialog and tabs in server order with 推荐 first, then
     * fills the recommend list with 3 rows; row 0 is of type 动作 and shows 6 films, the first
     * titled 动作大片01.
     */
    @Test
    public void cinemasShowsTypeTabsGuideOnceAndRecommendRowsWithMore() {
        StubServer server = TestSupport.startServer();
        try {
            CinemasActivity cinemas = startCinemas();
            Dialog guide = ShadowDialog.getLatestDialog();
            assertTrue(guide instanceof GuideMaskDialogView);
            assertTrue(guide.isShowing());
            assertEquals(Arrays.asList("推荐", "动作", "喜剧", "爱情"), tabs(cinemas));

            ListView recommend = cinemas.findViewById(R.id.recommed_listview);
            rows(recommend, 3);
            GridView films = grid(recommend, 0);
            assertEquals("动作", ((TextView) recommend.getChildAt(0).findViewById(R.id.top_type)).getText().toString());
            assertEquals(6, films.getAdapter().getCount());
            assertEquals("动作大片01", ((TextView) films.getChildAt(0).findViewById(R.id.listview_gridview_item_title))
                    .getText().toString());
            // The three-point control of row 0 opens the more page with that row's type name as
            // title and 1 as typeid, the same extras the last test passes in to start the more
            // page directly.
            assertTrue(recommend.getChildAt(0).findViewById(R.id.threepoint_lay).performClick());
            Intent more = TestSupport.nextStarted("the more page");
            assertEquals(CinemasMoreActivity.class.getName(), more.getComponent().getClassName());
            assertEquals("动作", more.getStringExtra("title"));
            assertEquals(1, more.getIntExtra("typeid", 0));

            // The guide shows only the first time.
            int shown = ShadowDialog.getShownDialogs().size();
            // Counting shown dialogs just before the second start and comparing after it keeps the
            // dialogs already shown in this test out of the check.
            startCinemas();
            assertEquals(shown, ShadowDialog.getShownDialogs().size());
        } finally {
            server.stop();
        }
    }

    /**
     * Tab index 1 is the first type after 推荐; clicking it moves the pager to item 1, and the page
     * view is taken from the fragment the adapter gives for that position.
     */
    @Test
    public void typeTabPagesThroughThatTypesFilms() {
        StubServer server = TestSupport.startServer();
        try {
            CinemasActivity cinemas = startCinemas();
            tabs(cinemas);
            ViewGroup bar = cinemas.findViewById(R.id.mRadioGroup_content);
            assertTrue(bar.getChildAt(1).performClick());
            ViewPager pager = cinemas.findViewById(R.id.pager);
            assertEquals(1, pager.getCurrentItem());
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
            ListView list = page.findViewById(R.id.cinemas_fragment_listview);
            rows(list, 1);
            GridView films = grid(list, 0);
            // The first page of this type fills one row with 20 films and leaves the footer
            // offering more.
            assertEquals(20, films.getAdapter().getCount());
            assertEquals("查看更多", footer(list));

            // Clicking the footer content asks for the next page; its 16 films arrive as a second
            // row, read after scrolling that row to the top, and then the footer reads 没有更多.
            assertTrue(list.findViewById(R.id.xlistview_footer_content).performClick());
            rows(list, 2);
            assertEquals(16, scrollTo(list, 1).getAdapter().getCount());
            assertEquals("没有更多", footer(list));

            // Away to the last tab and back: the same pages and state, not asked again.
            bar.getChildAt(3).performClick();
            TestSupport.waitUntil("the last tab", () -> pager.getCurrentItem() == 3);
            bar.getChildAt(1).performClick();
            TestSupport.waitUntil("back on the type tab", () -> pager.getCurrentItem() == 1 && list.isShown());
            // The list captured before leaving is checked again, so still seeing 2 rows and 没有更多
            // on it shows the loaded pages and footer state were kept across the tab switch.
            assertEquals(2, unwrap(list).getCount());
            assertEquals("没有更多", footer(list));
        } finally {
            server.stop();
        }
    }

    /**
     * The same image view is clicked three times while the sign-in state and the stored member
     * types are changed between clicks, so each click is judged against the state set just before
     * it.
     */
    @Test
    public void tappingAFilmChecksTheRank() throws Exception {
        StubServer server = TestSupport.startServer();
        try {
            CinemasActivity cinemas = startCinemas();
            ListView recommend = cinemas.findViewById(R.id.recommed_listview);
            rows(recommend, 3);
            View image = grid(recommend, 0).getChildAt(0).findViewById(R.id.listview_gridview_item_img);

            // Signed out: asked to sign in, and "登录" opens the sign-in screen.
            assertTrue(image.performClick());
            AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("请登录", shadowOf(login).getMessage().toString());
            login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted("sign-in").getComponent().getClassName());

            // Signed in, but cinemas are not among the member's types: asked to become VIP.
            TestSupport.signIn("13800000001", "123456");
            // The member types written by sign-in are saved here so they can be put back after the
            // VIP case.
            String member = TestSupport.prefs().getString(Constants.SPKEY_VCMEMBERINFO, "");
            UserUtils.updateUserMemberInfo(TestSupport.prefs(), "2,5");
            image.performClick();
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("VIP"));
            // A null next-started activity shows the refused tap started no player.
            assertNull(shadowOf(cinemas).getNextStartedActivity());

            // Signed in with cinemas: plays it and records the play under the user.
            UserUtils.updateUserMemberInfo(TestSupport.prefs(), member);
            image.performClick();
            Intent play = TestSupport.nextStarted("the player");
            assertEquals(ResPlayActivity.class.getName(), play.getComponent().getClassName());
            assertEquals(25, play.getIntExtra("RESTYPE", 0));
            assertEquals(25001, ((Json) play.getSerializableExtra("JSON")).getNid());
            // The play record reaches the server asynchronously, so the test waits for it; its
            // fields come back as strings: userid 1001 of the signed-in account, restype 25 and
            // resid 25001.
            TestSupport.waitUntil("the play recorded", () -> server.records("recentplay").size() == 1);
            Map<String, String> record = server.records("recentplay").get(0);
            assertEquals("1001", record.get("userid"));
            assertEquals("25", record.get("restype"));
            assertEquals("25001", record.get("resid"));
        } finally {
            server.stop();
        }
    }

    /**
     * No stub server is started, so the type request fails; the screen then hides its progress
     * bar, shows 无任何栏目 and builds no tabs.
     */
    @Test
    public void noTypesShowsNoColumnsMessage() {
        CinemasActivity cinemas = startCinemas();
        TextView message = cinemas.findViewById(R.id.loadTextView);
        TestSupport.waitUntil("the failed type request", () -> "无任何栏目".equals(message.getText().toString()));
        assertEquals(View.GONE, cinemas.findViewById(R.id.progressbar).getVisibility());
        assertEquals(0, ((ViewGroup) cinemas.findViewById(R.id.mRadioGroup_content)).getChildCount());
    }

    /**
     * The more page is started directly with the extras the three-point control sends: title 动作
     * and typeid 1.
     */
    @Test
    public void cinemasMorePagesUntilAShortPage() {
        StubServer server = TestSupport.startServer();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CinemasMoreActivity.class)
                    .putExtra("title", "动作").putExtra("typeid", 1);
            CinemasMoreActivity more = Robolectric.buildActivity(CinemasMoreActivity.class, intent).setup().get();
            assertEquals("动作", ((TextView) more.findViewById(R.id.toptitleText)).getText().toString());
            ListView list = more.findViewById(R.id.cinemas_fragment_listview);
            rows(list, 1);
            GridView films = grid(list, 0);
            // Here the first page holds 30 films and the second 6, and the request log shows pages
            // 0 and 1 of type 1 as more/1/0 and more/1/1.
            assertEquals(30, films.getAdapter().getCount());
            assertEquals("查看更多", footer(list));

            View load = list.findViewById(R.id.xlistview_footer_content);
            assertTrue(load.performClick());
            rows(list, 2);
            assertEquals(6, scrollTo(list, 1).getAdapter().getCount());
            assertEquals("没有更多", footer(list));
            assertEquals(Arrays.asList("more/1/0", "more/1/1"), pagesAsked());

            // No-more: the footer asks nothing further.
            load.performClick();
            // The logged page count staying at 2 after the extra click shows no third page was
            // asked for, and the unwrapped count staying at 2 shows no row was added.
            assertEquals(2, pagesAsked().size());
            assertEquals(2, unwrap(list).getCount());
        } finally {
            server.stop();
        }
    }

    /** The 2504 pages the app asked for, from its request log. */
    private static List<String> pagesAsked() {
        // Scans the meapp log tag in order; cutting just past cinemas/ keeps everything after it,
        // so a message containing cinemas/more/1/0 yields more/1/0.
        List<String> pages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("meapp")) {
            int at = item.msg.indexOf("cinemas/more/");
            if (at >= 0) {
                pages.add(item.msg.substring(at + "cinemas/".length()));
            }
        }
        return pages;
    }
}
