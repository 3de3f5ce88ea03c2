/*
 * Stores a signed-in user in the app's preferences with UserUtils.doUserInfo, then opens
 * UserInfoActivity with the user that UserUtils.checkUserAuth reads back from them. The test
 * checks the name and sign-in time on screen. It then clicks the sign-out button and expects three
 * things: no stored user is left, the sign-in screen has been started, and the info screen is
 * finishing.
 */
package com.tellelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.user.LoginActivity;
import com.tellelix.ui.user.UserInfoActivity;
import com.tellelix.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** UserInfoActivity shows the signed-in user, and signing out clears it. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void showsNameAndSignInTimeAndSignOutClearsTheUser() {
        UserInfo stored = new UserInfo();
        stored.setVcret("1");
        stored.setVcid("1003");
        stored.setTicket("t-1003");
        stored.setUsername("xiaoming_qq7788");
        stored.setVcmemberinfo("2,5,6");
        stored.setPreLoginTime("2026-01-01 10:00:00");
        // The final argument 1 is the same one TestSupport.signIn passes when it stores a sign-in.
        UserUtils.doUserInfo(TestSupport.prefs(), stored, 1);
        // As the top bar's side button opens it: with the stored sign-in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("userInfo", UserUtils.checkUserAuth(TestSupport.prefs()));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // The stored name is "xiaoming_qq7788", but the test expects the screen to show only
        // "xiaoming".
        assertEquals("xiaoming", ((TextView) info.findViewById(R.id.member_info_username)).getText().toString());
        assertEquals("2026-01-01 10:00:00", ((TextView) info.findViewById(R.id.member_info_logintime)).getText().toString());
        info.findViewById(R.id.exitLoginBtn).performClick();
        // Sign-out has to clear the preferences, so reading the sign-in back now gives null.
        assertNull(UserUtils.checkUserAuth(TestSupport.prefs()));
        // nextStarted idles the main looper until Robolectric records a started activity, so any
        // work the click posted runs before the class name is compared.
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted("the sign-in screen").getComponent().getClassName());
        assertTrue(info.isFinishing());
    }
}
