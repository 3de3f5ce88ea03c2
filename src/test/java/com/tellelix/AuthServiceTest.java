/*
 * Starts AuthService under Robolectric against a stub server, with a stored sign-in whose timeout
 * has or has not passed. Each test then reads the stored sign-in back through UserUtils to see
 * whether the service refreshed it, cleared it or left it alone.
 */
package com.tellelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tellelix.common.AuthService;
import com.tellelix.common.model.UserInfo;
import com.tellelix.util.UserUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** AuthService checks a stored sign-in at the server once its timeout has passed. */
@RunWith(RobolectricTestRunner.class)
public class AuthServiceTest {

    /**
     * A timeout in the past, in the yyyy-MM-dd HH:mm:ss form parsed in the first test.
     */
    private static final String PASSED = "2020-01-01 00:00:00";

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    private static void startService() {
        // Calls create, then startCommand with flags 0 and start id 1.
        Robolectric.buildService(AuthService.class).create().startCommand(0, 1);
    }

    @Test
    public void validTicketUpdatesMemberInfoAndTimeout() throws Exception {
        TestSupport.signIn("13800000001", "123456");
        UserUtils.updateUserMemberInfo(TestSupport.prefs(), "2");
        UserUtils.updateUserTimeout(TestSupport.prefs(), PASSED);
        startService();
        // The check answers asynchronously. A changed timeout marks that the service stored the
        // answer, after which the member info "2" must be replaced by the server's list.
        TestSupport.waitUntil("the ticket check", () -> !PASSED.equals(UserUtils.checkUserAuth(TestSupport.prefs()).getTimeout()));
        UserInfo user = UserUtils.checkUserAuth(TestSupport.prefs());
        assertEquals("2,5,6,7,8,19,20,21,23,25", user.getVcmemberinfo());
        assertTrue(user.getTimeout(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(user.getTimeout()).after(new Date()));
    }

    @Test
    public void unknownTicketClearsTheSignIn() throws Exception {
        UserInfo user = TestSupport.signIn("13800000001", "123456");
        user.setTicket("no-such-ticket");
        user.setTimeout(PASSED);
        UserUtils.doUserInfo(TestSupport.prefs(), user, 1);
        startService();
        // checkUserAuth returns null once the stored id or ticket is gone, which is how the
        // clearing shows.
        TestSupport.waitUntil("the sign-in cleared", () -> UserUtils.checkUserAuth(TestSupport.prefs()) == null);
    }

    @Test
    public void timeoutNotYetPassedAsksNothing() throws Exception {
        UserInfo user = TestSupport.signIn("13800000001", "123456");
        // An unknown ticket: were the server asked, the sign-in would be cleared.
        user.setTicket("no-such-ticket");
        UserUtils.doUserInfo(TestSupport.prefs(), user, 1);
        startService();
        // There is no event to wait for, so the main looper is idled for a second with short
        // sleeps. That gives any request time to answer before the test checks that the sign-in
        // and its timeout are unchanged.
        long end = new Date().getTime() + 1000;
        while (new Date().getTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(UserUtils.checkUserAuth(TestSupport.prefs()));
        assertEquals(user.getTimeout(), UserUtils.checkUserAuth(TestSupport.prefs()).getTimeout());
    }
}
