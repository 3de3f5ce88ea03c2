/*
 * Tests LoginActivity against a per-test server for both sign-in paths: name and password, and QQ
 * through ShareSDK. enter builds the screen and fills in both fields, and click taps a view and
 * returns the message of the dialog that answers. A successful sign-in is checked through the user
 * that UserUtils reads back from preferences, including the time of the sign-in. After a success
 * the screen finishes only once its dialog is dismissed. The registration and forgotten-password
 * links are checked through the intents they start.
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
import android.widget.EditText;

import cn.sharesdk.framework.ShareSDK;

import com.tellelix.common.Constants;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.user.ForgetPasswordActivity;
import com.tellelix.ui.user.LoginActivity;
import com.tellelix.ui.user.WebViewForSSO;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** Signing in on LoginActivity with a name and password or through QQ, and its links. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Starts a server for each test to answer sign-in requests.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @After
    public void clearAccount() {
        // Clears the ShareSDK account after each test so a later test does not inherit a signed-in
        // QQ user.
        ShareSDK.setSignInAccount(null, null);
    }

    private static LoginActivity enter(String name, String password) {
        // setup() brings the screen to resumed before the fields are filled in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        return login;
    }

    /** Clicks the view and returns the message of the dialog that follows. */
    private static String click(LoginActivity login, int id) {
        // Clears earlier dialogs so only the dialog this click opens is read.
        ShadowDialog.reset();
        login.findViewById(id).performClick();
        return TestSupport.dialogMessage("the answer to a click");
    }

    @Test
    public void goodPairSignsInStoresTheUserWithTheTimeAndCloses() throws Exception {
        LoginActivity login = enter("13800000001", "123456");
        // Cut to whole seconds because the stored time has no milliseconds: 1700000000789 ms
        // becomes 1700000000000. Without this, a sign-in in the same second would look earlier.
        long before = new Date().getTime() / 1000 * 1000;
        assertEquals("登录成功", click(login, R.id.button_login_login));
        // The password must not appear in the log output.
        assertFalse("the password was logged", TestSupport.logged("123456"));
        UserInfo user = UserUtils.checkUserAuth(TestSupport.prefs());
        assertNotNull(user);
        assertEquals("13800000001", user.getUsername());
        assertEquals("123456", user.getPassword());
        assertEquals("1001", user.getVcid());
        assertFalse(user.getTicket().isEmpty());
        assertEquals("2,5,6,7,8,19,20,21,23,25", user.getVcmemberinfo());
        // The stored sign-in time is parsed with the same pattern it is written in.
        long signedIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(user.getPreLoginTime()).getTime();
        assertTrue(user.getPreLoginTime(), signedIn >= before && signedIn <= new Date().getTime());
        // The screen stays open while the success dialog shows.
        assertFalse(login.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the dialog queues the finish on the main looper, so idling it is needed
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusesEmptyNameBadPasswordAndWrongPair() {
        // An empty name is refused before the password is checked.
        assertEquals("请正确填写手机号/用户名", click(enter("", "123456"), R.id.button_login_login));
        // A short password shows the same text that UserUtils.checkPassWord returns for it.
        assertEquals(UserUtils.checkPassWord("12345"), click(enter("13800000001", "12345"), R.id.button_login_login));
        LoginActivity login = enter("13800000001", "654321");
        assertEquals("用户名或密码错误", click(login, R.id.button_login_login));
        // A wrong pair stores no user, and the screen stays open after its dialog closes.
        assertNull(UserUtils.checkUserAuth(TestSupport.prefs()));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
    }

    @Test
    public void qqSignsInThroughShareSdkThenTheServer() {
        LoginActivity login = enter("", "");
        // With no ShareSDK account set, QQ sign-in answers with the cancel message and stores
        // nothing.
        assertEquals("取消登录", click(login, R.id.login_as_qq));
        assertNull(UserUtils.checkUserAuth(TestSupport.prefs()));
        // A QQ nickname as users have them, with a space and an ampersand.
        ShareSDK.setSignInAccount("qq7788", "Tom & 小明");
        assertEquals("登录成功", click(login, R.id.login_as_qq));
        UserInfo user = UserUtils.checkUserAuth(TestSupport.prefs());
        assertNotNull(user);
        // The stored name is the nickname, then "_", then the QQ id, with the space and the
        // ampersand kept as they are.
        assertEquals("Tom & 小明_qq7788", user.getUsername());
        assertEquals("1003", user.getVcid());
        assertFalse(user.getTicket().isEmpty());
        assertFalse(user.getPreLoginTime().isEmpty());
    }

    @Test
    public void registerOpensTheRegistrationPageAndForgotPasswordItsScreen() {
        LoginActivity login = enter("", "");
        login.findViewById(R.id.button_login_regist).performClick();
        Intent regist = TestSupport.nextStarted("the registration page");
        assertEquals(WebViewForSSO.class.getName(), regist.getComponent().getClassName());
        assertEquals("注册", regist.getStringExtra("title"));
        String url = regist.getStringExtra("urlPath");
        // The registration page is opened in WebViewForSSO, with its address followed by a query
        // that includes the app key.
        assertTrue(url, url.startsWith(URLUtils.REGISTE_WEBVIEW_URL + "?"));
        assertTrue(url, url.contains("appkey=" + Constants.APPKEY));
        // Forgotten password opens its own screen rather than a web page.
        login.findViewById(R.id.forgetpassword_lay).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(),
                TestSupport.nextStarted("the forgotten password screen").getComponent().getClassName());
    }
}
