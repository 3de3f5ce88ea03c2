/*
 * Exercises LessonMoreActivity and its LessonTypeListFragment against a stub server: paging with
 * the list footer, switching between the newest and hottest sorts, narrowing by place and year in
 * the filter popup, and tapping a lesson signed in or out. The helpers read the list through its
 * adapter, building row and lesson views with getView instead of reading laid-out children, so
 * checks do not depend on what is scrolled into view. A row count leaves out the footer, and a
 * lesson is addressed by its row and its column within that row's grid.
 */
package com.tellelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellelix.common.model.Json;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.lesson.LessonMoreActivity;
import com.tellelix.ui.lesson.LessonTypeListFragment;
import com.tellelix.ui.user.LoginActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


/** The lesson list pages, sorts and filters the lessons of a type and plays a tapped one. */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void lessonListPagesAndPlaysATappedLessonWhenSignedIn() throws Exception {
        TestSupport.signIn("13800000001", "123456");
        LessonMoreActivity screen = screen(1);
        assertEquals("名校公开课", ((TextView) screen.findViewById(R.id.toptitleText)).getText().toString());
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.content_fragment) instanceof LessonTypeListFragment);
        ListView list = screen.findViewById(R.id.lesson_fragment_listview);
        // These are counts of rows, not lessons: 5 rows on page 0 and 7 after page 1, each row
        // holding a grid of several lessons.
        TestSupport.waitUntil("page 0", () -> rows(list) == 5);
        // Newest year first, then the higher id: the 2015 lessons 23016, 23015, 23002, 23001 lead.
        assertEquals("名校公开课第16讲", title(list, 0, 0));
        assertEquals("名校公开课第2讲", title(list, 0, 2));
        assertEquals(screen.getString(R.string.xlistview_footer_hint_normal), footerHint(list));

        // Clicking the footer view loads page 1 as rows 5 and 6 after the first page's rows, and
        // the hint turns from the normal string to the no-more string.
        footer(list).performClick();
        TestSupport.waitUntil("page 1", () -> rows(list) == 7);
        assertEquals("名校公开课第9讲", title(list, 5, 0));
        assertEquals("名校公开课第13讲", title(list, 6, 1));
        assertEquals(screen.getString(R.string.xlistview_footer_hint_nomore), footerHint(list));

        // Signed in, a tap on the first lesson, 23016, starts the player and records the play
        // under user 1001.
        lesson(list, 0, 0).performClick();
        Intent started = TestSupport.nextStarted("the lesson player");
        assertEquals(ResPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(23, started.getIntExtra("RESTYPE", 0));
        assertEquals(23016, ((Json) started.getSerializableExtra("JSON")).getNid());
        TestSupport.waitUntil("the play record", () -> server.records("recentplay").size() == 1);
        Map<String, String> play = server.records("recentplay").get(0);
        assertEquals("1001", play.get("userid"));
        assertEquals("23", play.get("restype"));
        assertEquals("23016", play.get("resid"));

        // Another sort starts again from the first page.
        screen.findViewById(R.id.filter_zuire_text).performClick();
        // Waiting on both five rows and a new first title tells the reloaded list apart from the
        // seven rows already loaded.
        TestSupport.waitUntil("the hottest from page 0", () -> rows(list) == 5 && "名校公开课第14讲".equals(title(list, 0, 0)));
    }

    @Test
    public void hottestSortsByHeatAndTheFilterReloadsOnlyOnConfirm() {
        LessonMoreActivity screen = screen(1);
        ListView list = screen.findViewById(R.id.lesson_fragment_listview);
        TestSupport.waitUntil("page 0", () -> rows(list) == 5);
        // The two sort tabs act as one choice: selecting 最热 clears 最新.
        screen.findViewById(R.id.filter_zuire_text).performClick();
        assertTrue(screen.findViewById(R.id.filter_zuire_text).isSelected());
        assertFalse(screen.findViewById(R.id.filter_zuixin_text).isSelected());
        TestSupport.waitUntil("the hottest", () -> rows(list) == 5 && "名校公开课第14讲".equals(title(list, 0, 0)));
        assertEquals("名校公开课第3讲", title(list, 0, 1));

        // A touch outside the filter closes it; 筛选 opens it again.
        PopupWindow popup = openFilter(screen);
        // An ACTION_OUTSIDE event sent to the popup's own root view stands in for a tap beside it.
        popup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(popup.isShowing());
        popup = openFilter(screen);
        // 内地 and 2015, hottest first: lesson 16 (heat 72), then lesson 1 (heat 17).
        item(popup, R.id.palce_column_parent, "港台").performClick();
        item(popup, R.id.palce_column_parent, "内地").performClick();
        item(popup, R.id.time_column_parent, "2015").performClick();
        // Place choices are exclusive: picking 内地 after 港台 clears 港台 and also 全部, and until
        // confirm the list still shows the 5 unfiltered rows.
        assertFalse(item(popup, R.id.palce_column_parent, "港台").isSelected());
        assertTrue(item(popup, R.id.palce_column_parent, "内地").isSelected());
        assertFalse(popup.getContentView().findViewById(R.id.palce_all_text).isSelected());
        assertEquals(5, rows(list));
        // Confirm closes the popup and reloads with both choices; the 2 matching lessons fit in
        // one row and no more pages follow.
        popup.getContentView().findViewById(R.id.confirm_lay).performClick();
        assertFalse(popup.isShowing());
        TestSupport.waitUntil("the filtered list", () -> rows(list) == 1);
        assertEquals(2, lessons(list, 0));
        assertEquals("名校公开课第16讲", title(list, 0, 0));
        assertEquals("名校公开课第1讲", title(list, 0, 1));
        assertEquals(screen.getString(R.string.xlistview_footer_hint_nomore), footerHint(list));

        // 全部 areas again, still 2015: the four 2015 lessons.
        popup = openFilter(screen);
        // Tapping 全部 clears the 内地 choice while the year stays 2015; the four matching lessons
        // then fill two rows, the second holding one.
        popup.getContentView().findViewById(R.id.palce_all_text).performClick();
        assertFalse(item(popup, R.id.palce_column_parent, "内地").isSelected());
        popup.getContentView().findViewById(R.id.confirm_lay).performClick();
        TestSupport.waitUntil("the 2015 lessons", () -> rows(list) == 2);
        assertEquals(1, lessons(list, 1));
    }

    @Test
    public void shortAndEmptyPagesShowNoMoreAndASignedOutTapAsksToSignIn() {
        // Type 2's four lessons arrive in two rows on the first page, and the footer already reads
        // no-more with nothing else loaded.
        LessonMoreActivity screen = screen(2);
        ListView list = screen.findViewById(R.id.lesson_fragment_listview);
        TestSupport.waitUntil("the 4 lessons of type 2", () -> rows(list) == 2);
        assertEquals(screen.getString(R.string.xlistview_footer_hint_nomore), footerHint(list));

        // Signed out, the tap only raises the 请登录 dialog; the sign-in screen starts after its
        // positive button.
        lesson(list, 0, 0).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请登录", shadowOf(ask).getMessage().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted("the sign-in screen").getComponent().getClassName());

        // No lesson of type 1 is from 其他 in 2014.
        LessonMoreActivity empty = screen(1);
        ListView emptyList = empty.findViewById(R.id.lesson_fragment_listview);
        TestSupport.waitUntil("page 0", () -> rows(emptyList) == 5);
        PopupWindow popup = openFilter(empty);
        item(popup, R.id.palce_column_parent, "其他").performClick();
        item(popup, R.id.time_column_parent, "2014").performClick();
        popup.getContentView().findViewById(R.id.confirm_lay).performClick();
        // Page 0 showed the normal hint, so the hint turning to no-more marks the filtered answer
        // being shown; the row count is checked after that.
        TestSupport.waitUntil("the empty answer",
                () -> empty.getString(R.string.xlistview_footer_hint_nomore).equals(footerHint(emptyList)));
        assertEquals(0, rows(emptyList));
    }

    /**
     * Title is 名校公开课 for type 1 and 职场技能 for any other id; typeid goes in as an extra.
     */
    private static LessonMoreActivity screen(int typeid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonMoreActivity.class)
                .putExtra("title", typeid == 1 ? "名校公开课" : "职场技能").putExtra("typeid", typeid);
        return Robolectric.buildActivity(LessonMoreActivity.class, intent).setup().get();
    }

    private static PopupWindow openFilter(LessonMoreActivity screen) {
        screen.findViewById(R.id.filter_text).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /** The filter entry with that text in one of the popup's rows. */
    private static View item(PopupWindow popup, int row, String text) {
        // Matches the exact label among the row's children, each cast to TextView; a missing label
        // fails the test and names the label.
        ViewGroup parent = popup.getContentView().findViewById(row);
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (text.equals(((TextView) parent.getChildAt(i)).getText().toString())) {
                return parent.getChildAt(i);
            }
        }
        throw new AssertionError("no filter entry " + text);
    }

    /**
     * ListView.getCount includes footer views, so subtracting them leaves data rows; a list
     * holding only its footer gives 0.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    private static GridView row(ListView list, int row) {
        // getView with no view to reuse builds the row's view afresh, so any adapter position can
        // be read whether or not it is on screen.
        return list.getAdapter().getView(row, null, list).findViewById(R.id.listView_gridView);
    }

    private static int lessons(ListView list, int row) {
        return row(list, row).getAdapter().getCount();
    }

    /** The view of one lesson as its row shows it. */
    private static View lesson(ListView list, int row, int column) {
        // The lesson view is built the same way from the row grid's own adapter at that column.
        GridView grid = row(list, row);
        return grid.getAdapter().getView(column, null, grid);
    }

    private static String title(ListView list, int row, int column) {
        return ((TextView) lesson(list, row, column).findViewById(R.id.listview_gridview_item_title)).getText().toString();
    }

    private static View footer(ListView list) {
        // The footer sits at the last position of the wrapping adapter, so position getCount() - 1
        // returns the footer view itself.
        return list.getAdapter().getView(list.getCount() - 1, null, list);
    }

    private static String footerHint(ListView list) {
        TextView hint = footer(list).findViewById(R.id.xlistview_footer_hint_textview);
        return hint.getText().toString();
    }
}
