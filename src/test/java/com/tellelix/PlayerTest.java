/*
 * Drives ResPlayActivity under Robolectric against a per-test server and checks four things: the
 * address its web view loads, the pop-up menu's love, like and share actions, the SMS share, and
 * the back key. Each test builds the player from an intent that carries a Json item and resource
 * type 25. It then clicks views and reads back the message of the dialog that answers, or the
 * requests the server keeps under "oper". Some tests sign in first. Others set Constants.PHONEDID
 * to act signed out, so the device id stands in as the user. Share tests poll for their record
 * before reading it, while love and like records are read as soon as the dialog answers.
 */
package com.tellelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.tellelix.common.Constants;
import com.tellelix.common.model.Json;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.main.MainActivity;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.URLUtils;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** The player loads the item, its menu loves, likes and shares it, and back leaves it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Item 25001 of type 25 on the server path; loaded addresses are compared against this plus
     * the app's suffix.
     */
    private static final String PLAY = URLUtils.getServerPath() + "play/25/25001.html";

    /**
     * Starts a server for each test; tests can stop and restart it mid-way to turn the next
     * request into a network error.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void playerLoadsTheItemAndItsMenuLovesAndLikesIt() throws Exception {
        // Signs in as the account that later shows as userid 1001 in the love record.
        TestSupport.signIn("13800000001", "123456");
        ResPlayActivity player = player(film(PLAY));
        // The item address has no query, so the suffix is joined with "?".
        assertEquals(PLAY + "?" + BaseUtils.getUrlSuffix(player),
                shadowOf((WebView) player.findViewById(R.id.webview_plyer)).getLastLoadedUrl());

        // The search button toggles the pop-up menu: this click shows it and a second click
        // further down hides it again.
        player.findViewById(R.id.searchbtnlay).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.play_pop_lay).getVisibility());
        assertEquals(player.getString(R.string.love_success), tap(player, R.id.love_lay, "the love answer"));
        // One love leaves exactly one record, carrying the user, the resource type and id, and
        // doType "1".
        List<Map<String, String>> oper = server.records("oper");
        assertEquals(1, oper.size());
        assertEquals("1001", oper.get(0).get("userid"));
        assertEquals("25", oper.get(0).get("restype"));
        assertEquals("25001", oper.get(0).get("resid"));
        assertEquals("1", oper.get(0).get("doType"));
        // A second tap on love takes it back, and the server then holds no record at all, so
        // unloving removes the love rather than adding another entry.
        assertEquals(player.getString(R.string.love_cancle), tap(player, R.id.love_lay, "the unlove answer"));
        assertTrue(server.records("oper").isEmpty());
        assertEquals(player.getString(R.string.zan_success), tap(player, R.id.zan_lay, "the like answer"));
        // The like records doType "2"; the love was removed, so it is the only record and sits at
        // index 0.
        assertEquals("2", server.records("oper").get(0).get("doType"));
        player.findViewById(R.id.searchbtnlay).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.play_pop_lay).getVisibility());

        // With no page history, back is consumed, finishes the player and starts no other screen.
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(player.isFinishing());
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void backStepsBackInThePageOrOpensTheMainScreenAfterAPush() {
        ResPlayActivity browsing = player(film(PLAY));
        WebView page = browsing.findViewById(R.id.webview_plyer);
        // Letting the page go back makes the back key step the web view back once instead of
        // finishing the player.
        shadowOf(page).setCanGoBack(true);
        assertTrue(browsing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(browsing.isFinishing());

        // Both push extras set to true: the search button is hidden, and back opens MainActivity
        // while the player finishes.
        ResPlayActivity pushed = player(film(PLAY), "isfrompush", "isvideo");
        assertEquals(View.INVISIBLE, pushed.findViewById(R.id.searchbtnlay).getVisibility());
        assertTrue(pushed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(MainActivity.class.getName(), shadowOf(pushed).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pushed.isFinishing());

        ResPlayActivity listed = player(film(PLAY));
        // The side button finishes the player and starts nothing in its place.
        listed.findViewById(R.id.sidebtnlay).performClick();
        assertTrue(listed.isFinishing());
        assertNull(shadowOf(listed).getNextStartedActivity());
    }

    @Test
    public void aPageAskingForTheLocationIsRefused() {
        WebView page = player(film(PLAY)).findViewById(R.id.webview_plyer);
        // A one-slot array lets the lambda store the answer; it stays null if the callback never
        // runs.
        Boolean[] allowed = new Boolean[1];
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://localhost",
                (origin, allow, retain) -> allowed[0] = allow);
        assertEquals(Boolean.FALSE, allowed[0]);
    }

    @Test
    public void addressWithAQueryGetsTheSuffixAfterAnAmpersandAndOtherSchemesAreNotLoaded() {
        // The address already has a query, so the suffix follows "&" instead of a second "?".
        ResPlayActivity player = player(film(PLAY + "?part=2"));
        assertEquals(PLAY + "?part=2&" + BaseUtils.getUrlSuffix(player),
                shadowOf((WebView) player.findViewById(R.id.webview_plyer)).getLastLoadedUrl());
        // An rtsp address is not handed to the web view, so it reports no loaded address.
        ResPlayActivity rtsp = player(film("rtsp://localhost/live/25001"));
        assertNull(shadowOf((WebView) rtsp.findViewById(R.id.webview_plyer)).getLastLoadedUrl());
    }

    @Test
    public void loveShowsTheServerRefusalAndTheNetworkError() {
        // Signed out on a device that gives no id: the server refuses the love for want of a user.
        Constants.PHONEDID = "";
        ResPlayActivity player = player(film(PLAY));
        player.findViewById(R.id.searchbtnlay).performClick();
        // The server's own error text is shown as the dialog message.
        assertEquals("参数错误", tap(player, R.id.love_lay, "the refusal"));
        // With the server stopped, the next tap answers with the app's network-error message
        // instead.
        server.stop();
        assertEquals(Constants.NETWORKERROR, tap(player, R.id.zan_lay, "the network error"));
    }

    @Test
    public void aLoveThatFailedIsNotTakenBackOnTheNextTap() throws Exception {
        // A love the server never took is not taken back on the next tap.
        TestSupport.signIn("13800000001", "123456");
        ResPlayActivity player = player(film(PLAY));
        player.findViewById(R.id.searchbtnlay).performClick();
        server.stop();
        // This love fails on the network, so the app must not count the item as loved.
        assertEquals(Constants.NETWORKERROR, tap(player, R.id.love_lay, "the network error"));
        server.start();
        // After the restart the next tap loves again (doType "1") rather than unloving, which
        // shows the failed attempt left no loved state behind.
        assertEquals(player.getString(R.string.love_success), tap(player, R.id.love_lay, "the love answer"));
        assertEquals("1", server.records("oper").get(0).get("doType"));
    }

    @Test
    public void sharingToEachPlatformShowsSuccessAndRecordsTheShareUnderTheUser() throws Exception {
        TestSupport.signIn("13800000001", "123456");
        ResPlayActivity player = player(film(PLAY));
        player.findViewById(R.id.searchbtnlay).performClick();
        player.findViewById(R.id.share_lay).performClick();
        assertTrue(player.findViewById(R.id.share_weibo).isShown());
        // Five share entries are tapped in turn, and each must add one record, so after entry i
        // the server holds i + 1 records.
        int[] platforms = { R.id.share_weibo, R.id.share_qzone, R.id.share_qq, R.id.share_weixin, R.id.share_weixinline };
        for (int i = 0; i < platforms.length; i++) {
            assertEquals(player.getString(R.string.share_success), tap(player, platforms[i], "the share answer " + i));
            // Copied to an effectively final local so the lambda can read it.
            int count = i + 1;
            // The share answer can appear before its record reaches the server, so this polls
            // until the count grows.
            TestSupport.waitUntil("share record " + i, () -> server.records("oper").size() == count);
            // Reads record i, which assumes records are listed in arrival order.
            Map<String, String> share = server.records("oper").get(i);
            assertEquals("3", share.get("doType"));
            assertEquals("1001", share.get("userid"));
            assertEquals("25", share.get("restype"));
            assertEquals("25001", share.get("resid"));
            // resName carries the name that film gives the item.
            assertEquals("动作大片01", share.get("resName"));
        }
    }

    @Test
    public void signedOutShareIsRecordedUnderTheDeviceIdAndSmsCarriesTheShareAddress() {
        // A device id with no signed-in user; the share below is recorded with that id as its
        // userid.
        Constants.PHONEDID = "860000000000001";
        ResPlayActivity player = player(film(PLAY));
        player.findViewById(R.id.searchbtnlay).performClick();
        player.findViewById(R.id.share_lay).performClick();
        assertEquals(player.getString(R.string.share_success), tap(player, R.id.share_qq, "the share answer"));
        TestSupport.waitUntil("the share record", () -> server.records("oper").size() == 1);
        assertEquals("860000000000001", server.records("oper").get(0).get("userid"));

        // The SMS entry starts a view intent of the SMS type. Its body starts with the item name
        // twice and ends with the share address for item 25001.
        player.findViewById(R.id.share_sms).performClick();
        Intent sms = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.startsWith("动作大片01 动作大片01 "));
        assertTrue(body, body.endsWith("play_cinemas.htm?homeSrc=" + URLUtils.SHARE_LOCALURL + "&cinemasId=25001"));
    }

    /**
     * The item the tests play: id 25001 and a fixed name, with the address each test needs.
     * Records and the SMS body are checked against these values.
     */
    private static Json film(String address) {
        Json json = new Json();
        json.setNid(25001);
        json.setVcname("动作大片01");
        json.setVcresurl(address);
        return json;
    }

    /** The player as the app starts it, with the boolean extras named (isfrompush, isvideo) set. */
    private static ResPlayActivity player(Json json, String... flags) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResPlayActivity.class);
        // The extras are stored under the keys "JSON" and "RESTYPE", and every test here uses
        // resource type 25.
        intent.putExtra("JSON", json);
        intent.putExtra("RESTYPE", 25);
        for (String flag : flags) {
            // Each named flag is set to true; passing none leaves both unset.
            intent.putExtra(flag, true);
        }
        // setup() runs the activity through create, start and resume, so the page load and the
        // views are ready when it returns.
        return Robolectric.buildActivity(ResPlayActivity.class, intent).setup().get();
    }

    /** Taps a menu entry and returns the message of the dialog that answers it. */
    private static String tap(ResPlayActivity player, int id, String what) {
        // Clears earlier dialogs so dialogMessage only sees the one this tap opens.
        ShadowDialog.reset();
        player.findViewById(id).performClick();
        return TestSupport.dialogMessage(what);
    }
}
