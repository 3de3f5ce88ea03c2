/*
 * Calls the item look-up methods on a MovieMoreActivity host against a stub server held by a JUnit
 * rule, and checks the activity each look-up starts and the recent-play records the server
 * receives. Records pile up in the server during one test, so assertPlayRecorded takes the index
 * of the record expected, counting from 0 in call order. Items go in with only their id set, and
 * the started intent carries them filled in, as the movie's name and play address show.
 */
package com.tellelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.tellelix.common.Constants;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.Json;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.movie.MovieMoreActivity;
import com.tellelix.ui.news.NewsInformationActivity;
import com.tellelix.ui.view.FullScreenPlayerDialog;
import com.tellelix.util.URLUtils;

import java.util.Map;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The item look-ups of BaseFunclistActivity play the item and record the play; news opens its page. */
@RunWith(RobolectricTestRunner.class)
public class FunclistTest {

    /**
     * The device id that signed-out plays are recorded under; it is put into Constants.PHONEDID
     * before the screen is built.
     */
    private static final String DEVICE = "860000000000001";

    /**
     * JUnit applies the rule around each test; its records("recentplay") list is what the play
     * assertions read.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void movieLookUpOpensThePlayerAndRecordsThePlayUnderTheUser() throws Exception {
        TestSupport.signIn("13800000001", "123456");
        MovieMoreActivity screen = screen();
        screen.findMovieById(item(4002));
        Intent started = TestSupport.nextStarted("the movie player");
        assertEquals(ResPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra("RESTYPE", 0));
        Json movie = (Json) started.getSerializableExtra("JSON");
        assertEquals("星际旅人", movie.getVcname());
        assertEquals(URLUtils.getServerPath() + "play/4/4002.html", movie.getVcresurl());
        assertPlayRecorded(0, "1001", "4", "4002");
    }

    /**
     * Six look-ups share one server in sequence, so their records are expected at indexes 0 to 5
     * in call order.
     */
    @Test
    public void eachLookUpPlaysWithItsTypeAndRecordsUnderTheDeviceIdWhenSignedOut() {
        Constants.PHONEDID = DEVICE;
        MovieMoreActivity screen = screen();
        assertPlays(screen::findCinemasById, 25001, 25, 0);
        assertPlays(screen::findTvplayById, 5001, 5, 1);
        assertPlays(screen::findLessonById, 23001, 23, 2);
        assertPlays(screen::findMmovieById, 19001, 19, 3);
        assertPlays(screen::findAnimeById, 8001, 8, 4);
        // A video plays at its address with the list, column, user ("0" when signed out) and item.
        Json video = assertPlays(json -> screen.findVideoById(json, "C2", "L1"), 6001, 6, 5);
        // findVideoById's second argument becomes column and its third listId, here C2 and L1,
        // with userId 0 because no one is signed in and resId 6001.
        assertEquals(URLUtils.getServerPath() + "play/6/6001.html?listId=L1&column=C2&userId=0&resId=6001",
                video.getVcresurl());
    }

    /**
     * A radio item plays through the application-wide MeAppApplication.dialog instead of starting
     * an activity, and the later movie look-up leaves that dialog in the no-play state.
     */
    @Test
    public void radioPlaysInPlaceAndAVideoLookUpStopsIt() throws Exception {
        TestSupport.signIn("13800000001", "123456");
        MovieMoreActivity screen = screen();
        screen.findRadioById(item(20001));
        assertPlayRecorded(0, "1001", "20", "20001");
        assertEquals(FullScreenPlayerDialog.PLAY_STATU_RADIOPLAY, MeAppApplication.dialog.getNow_play_statu());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findMovieById(item(4002));
        TestSupport.nextStarted("the movie player");
        assertEquals(FullScreenPlayerDialog.PLAY_STATU_NOPLAY, MeAppApplication.dialog.getNow_play_statu());
    }

    /**
     * The two unknown ids come first and a known cinema id last, so waiting for the cinema's
     * record also covers them: had they started anything or recorded a play, the first started
     * intent would not carry 25002 or there would be more than one record.
     */
    @Test
    public void unknownItemsOpenNothingAndRecordNothing() {
        MovieMoreActivity screen = screen();
        screen.findMovieById(item(4999));
        screen.finNewsById(21999, "推荐");
        screen.findCinemasById(item(25002));
        Intent started = TestSupport.nextStarted("the cinema player");
        assertEquals(25002, ((Json) started.getSerializableExtra("JSON")).getNid());
        TestSupport.waitUntil("the cinema play record", () -> server.records("recentplay").size() == 1);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(1, server.records("recentplay").size());
    }

    @Test
    public void newsLookUpOpensTheArticleWhichShowsItsContentUnderTheTitle() {
        // The look-up passes the column name through as TITLE and puts the article's title in
        // SHARE and its text in CONTENT; the article screen built from that intent shows TITLE at
        // the top and CONTENT, trimmed, in its body.
        screen().finNewsById(21001, "推荐");
        Intent started = TestSupport.nextStarted("the news page");
        assertEquals(NewsInformationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("推荐", started.getStringExtra("TITLE"));
        assertEquals("新一季院线片单公布", started.getStringExtra("SHARE"));
        assertTrue(started.getStringExtra("CONTENT").contains("本季院线将上映三十余部新片"));

        NewsInformationActivity news = Robolectric.buildActivity(NewsInformationActivity.class, started).setup().get();
        assertEquals("推荐", ((TextView) news.findViewById(R.id.toptitleText)).getText().toString());
        assertEquals("本季院线将上映三十余部新片，动作与喜剧题材占多数。",
                ((TextView) news.findViewById(R.id.content)).getText().toString().trim());
    }

    /**
     * A new screen each call, started with title 电影; the tests call its look-ups directly instead
     * of tapping its list.
     */
    private static MovieMoreActivity screen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieMoreActivity.class).putExtra("title", "电影");
        return Robolectric.buildActivity(MovieMoreActivity.class, intent).setup().get();
    }

    /**
     * Only nid is set, so the name and address checked later must come from the look-up itself.
     */
    private static Json item(int id) {
        Json json = new Json();
        json.setNid(id);
        return json;
    }

    /** Looks the item up; the player opens with it and type, and the play is recorded under the device. */
    private Json assertPlays(Consumer<Json> lookUp, int id, int type, int index) {
        lookUp.accept(item(id));
        Intent started = TestSupport.nextStarted("the player of " + id);
        assertEquals(ResPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(type, started.getIntExtra("RESTYPE", 0));
        Json json = (Json) started.getSerializableExtra("JSON");
        assertEquals(id, json.getNid());
        assertPlayRecorded(index, DEVICE, "" + type, "" + id);
        return json;
    }

    /**
     * Waits until the server holds more than index records, then checks that one; values compare
     * as strings, so type 4 is checked as "4".
     */
    private void assertPlayRecorded(int index, String userid, String restype, String resid) {
        TestSupport.waitUntil("play record " + index, () -> server.records("recentplay").size() > index);
        Map<String, String> play = server.records("recentplay").get(index);
        assertEquals(userid, play.get("userid"));
        assertEquals(restype, play.get("restype"));
        assertEquals(resid, play.get("resid"));
    }
}
