/*
 * Tests the push path. PushReceiver turns a "mina.getmessage" broadcast that carries a
 * TPushMessage into a notification, and ABusinessDistributeActivity opens the screen the message
 * link names. In these links the app key comes first, then the resource type, then a kind and an
 * id. A kind of 1 leads to the player and a kind of 3 to a list screen. One test also runs a local
 * MINA text-line acceptor, which catches the message the distributor sends back over the app's
 * push connection once the notification is tapped. Messages with another app's key, or arriving
 * while pushes are switched off, post nothing.
 */
package com.tellelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.tellelix.common.Constants;
import com.tellelix.common.model.Json;
import com.tellelix.push.ABusinessDistributeActivity;
import com.tellelix.push.PushReceiver;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.lesson.LessonMoreActivity;
import com.tellelix.ui.radio.RadioDetailActivity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import mina.ConnectorSingleton;
import mina.TPushMessage;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** A pushed message becomes a notification, and tapping it opens what its link names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Only the link and the title vary between tests; the content is fixed.
     */
    private static TPushMessage message(String link, String title) {
        TPushMessage tm = new TPushMessage();
        tm.setMessageLink(link);
        tm.setMessageTitle(title);
        tm.setMessageContent("新片上线");
        return tm;
    }

    /** Sends the message to the app's PushReceiver and returns the notifications posted so far. */
    private static List<Notification> push(TPushMessage tm) {
        Application app = RuntimeEnvironment.getApplication();
        // The action and the "message_type" and "message" extras are what the receiver is handed
        // here, called directly rather than through a broadcast.
        Intent intent = new Intent("mina.getmessage").putExtra("message_type", "TPushMessage").putExtra("message", tm);
        new PushReceiver().onReceive(app, intent);
        // Returns every notification posted so far, so a count includes any posted earlier in the
        // same test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent open(String link, String title) {
        // The distributor reads the message from the "TPushMessage" extra, starts the screen the
        // link names and that intent is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ABusinessDistributeActivity.class)
                .putExtra("TPushMessage", message(link, title));
        Robolectric.buildActivity(ABusinessDistributeActivity.class, intent).setup();
        return TestSupport.nextStarted("the screen the link names");
    }

    @Test
    public void pushedMovieNotifiesAndTappingEchoesTheMessageAndPlaysIt() throws Exception {
        // Type 4, kind 1, id 4002: a single item that should reach the player.
        String link = Constants.APPKEY + "_4_1_4002";
        List<Notification> posted = push(message(link, "星际旅人"));
        assertEquals(1, posted.size());
        // getSavedIntent recovers the intent wrapped by the notification's pending intent, which
        // is the intent a tap would start.
        Intent tapped = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(ABusinessDistributeActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals(link, ((TPushMessage) tapped.getSerializableExtra("TPushMessage")).getMessageLink());

        // The queue hands lines from the acceptor's I/O thread to the test thread.
        BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        NioSocketAcceptor acceptor = new NioSocketAcceptor();
        // The text-line codec turns each newline-ended UTF-8 line into one String message.
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new TextLineCodecFactory(StandardCharsets.UTF_8)));
        acceptor.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession session, Object line) {
                lines.add((String) line);
            }
        });
        StubServer server = TestSupport.startServer();
        IoSession session = null;
        try {
            // Port 0 lets the system pick a free port, which getLocalAddress reports below.
            acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
            // Points the app's shared connector at the local acceptor, so whatever the distributor
            // sends arrives in the queue.
            ConnectFuture connected = ConnectorSingleton.getInstance().connect(acceptor.getLocalAddress());
            session = connected.awaitUninterruptibly().getSession();
            // Opens the distributor with exactly the intent the notification would start.
            Robolectric.buildActivity(ABusinessDistributeActivity.class, tapped).setup();
            // Waits up to 10 seconds for the line; null means nothing was sent.
            String line = lines.poll(10, TimeUnit.SECONDS);
            assertNotNull("no line reached the push session", line);
            // The line is a TPushMessage as JSON. It keeps the link, carries status "2" and a time
            // in the form yyyy-MM-dd HH:mm:ss.
            TPushMessage echoed = new Gson().fromJson(line, TPushMessage.class);
            assertEquals(link, echoed.getMessageLink());
            assertEquals("2", echoed.getMessageStatu());
            assertTrue(echoed.getMessageTime(), echoed.getMessageTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

            // After sending it back, the distributor starts the player for item 4002, type 4,
            // marked as coming from a push.
            Intent play = TestSupport.nextStarted("the player");
            assertEquals(ResPlayActivity.class.getName(), play.getComponent().getClassName());
            assertEquals(4002, ((Json) play.getSerializableExtra("JSON")).getNid());
            assertEquals(4, play.getIntExtra("RESTYPE", 0));
            assertTrue(play.getBooleanExtra("isfrompush", false));
        } finally {
            // The session is closed before the acceptor is disposed, and the stub server is
            // stopped in the same finally block, so a failed assertion still frees the port.
            if (session != null) {
                session.closeNow().awaitUninterruptibly();
            }
            acceptor.dispose(true);
            server.stop();
        }
    }

    @Test
    public void noNotificationForAnotherAppsKeyOrWithPushesOff() {
        // A key other than Constants.APPKEY posts nothing.
        assertEquals(0, push(message("otherappkey_4_1_4002", "星际旅人")).size());
        // With the push switch stored as false, even a link with the right key posts nothing.
        TestSupport.prefs().edit().putBoolean("pushswitch", false).commit();
        assertEquals(0, push(message(Constants.APPKEY + "_4_1_4002", "星际旅人")).size());
    }

    @Test
    public void typeLinksOpenTheirListScreens() {
        // Type 20, kind 3, id 1 opens the radio list, with the title and the id passed as
        // RADIOTYPE.
        Intent radio = open(Constants.APPKEY + "_20_3_1", "音乐台");
        assertEquals(RadioDetailActivity.class.getName(), radio.getComponent().getClassName());
        assertEquals("音乐台", radio.getStringExtra("TITLE"));
        assertEquals(1, radio.getIntExtra("RADIOTYPE", 0));
        // Type 23, kind 3, id 2 opens the lesson list, and this screen's extras use the lower-case
        // names title and typeid.
        Intent lesson = open(Constants.APPKEY + "_23_3_2", "职场技能");
        assertEquals(LessonMoreActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("职场技能", lesson.getStringExtra("title"));
        assertEquals(2, lesson.getIntExtra("typeid", 0));
    }

    @Test
    public void aFinishedDistributorLetsGoOfItsReceiver() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ABusinessDistributeActivity.class)
                .putExtra("TPushMessage", message(Constants.APPKEY + "_20_3_1", "音乐台"));
        ActivityController<ABusinessDistributeActivity> opened = Robolectric.buildActivity(ABusinessDistributeActivity.class, intent).setup();
        // The distributor finishes itself during setup, once it has started the target screen.
        assertTrue(opened.get().isFinishing());
        opened.destroy();
        // After destroy, no receiver for "homeadv" is left registered.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("homeadv")));
    }
}
