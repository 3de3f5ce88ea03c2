/*
 * Fills the forgot-password and change-password forms field by field, clicks their buttons and
 * reads the message of the dialog each click raises, with a stub server behind the rule.
 * Successful changes are confirmed by signing in again through TestSupport, where vcret "1" marks
 * an accepted sign-in and "-1" a refused one, and by checking that neither the code nor a password
 * reached the log. The change tests also check the stored sign-in and whether the screen finishes
 * once its dialog is dismissed.
 */
package com.tellelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.tellelix.ui.user.ForgetPasswordActivity;
import com.tellelix.ui.user.UpdatePasswordActivity;
import com.tellelix.util.UserUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** Resetting a forgotten password with a code, and changing the password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view and returns the message of the dialog that follows. */
    private static String click(Activity activity, int id) {
        // Resetting the dialog shadows first means the message read belongs to a dialog raised by
        // this click, not one left from an earlier step.
        ShadowDialog.reset();
        activity.findViewById(id).performClick();
        return TestSupport.dialogMessage("the answer to a click");
    }

    /**
     * Every field is set, even to "", so each validation case controls exactly which field is
     * empty.
     */
    private static ForgetPasswordActivity forget(String name, String code, String password, String again) {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.forget_username, name);
        type(forget, R.id.inputverification, code);
        type(forget, R.id.new_password, password);
        type(forget, R.id.again_password, again);
        return forget;
    }

    private static UpdatePasswordActivity update(String name, String old, String password, String again) {
        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        type(update, R.id.update_username, name);
        type(update, R.id.old_password, old);
        type(update, R.id.new_password, password);
        type(update, R.id.again_password, again);
        return update;
    }

    @Test
    public void codeFromTheServerResetsTheForgottenPassword() throws Exception {
        // The new password holds a space, + and &, characters that change meaning in URL-encoded
        // requests, so the final sign-ins check it arrived intact.
        ForgetPasswordActivity forget = forget("13800000001", "", "abc 12+3&4", "abc 12+3&4");
        assertEquals("验证码已发送", click(forget, R.id.getverification));
        // lastCode gives the code the server sent to that number, or null when none was issued, as
        // the refusal test relies on.
        String code = server.lastCode("13800000001");
        assertNotNull(code);
        type(forget, R.id.inputverification, code);
        assertEquals("密码重置成功", click(forget, R.id.button_submit));
        assertFalse("the code or the password was logged", TestSupport.logged(code) || TestSupport.logged("abc 12+3&4"));
        // The new password signs in with vcret 1 and the old one is refused with -1.
        assertEquals("1", TestSupport.signIn("13800000001", "abc 12+3&4").getVcret());
        assertEquals("-1", TestSupport.signIn("13800000001", "123456").getVcret());
    }

    @Test
    public void forgottenPasswordRefusesEmptyFieldsMismatchAndAWrongCode() {
        // An empty name is refused when asking for a code, and no code is issued to the number.
        assertEquals("用户名或手机号不得为空", click(forget("", "", "", ""), R.id.getverification));
        assertNull(server.lastCode("13800000001"));
        assertEquals("用户名或手机号不得为空", click(forget("", "123456", "abc123", "abc123"), R.id.button_submit));
        assertEquals("验证码不得为空", click(forget("13800000001", "", "abc123", "abc123"), R.id.button_submit));
        assertEquals("新密码不得为空", click(forget("13800000001", "123456", "", ""), R.id.button_submit));
        assertEquals("两次密码不一致", click(forget("13800000001", "123456", "abc123", "abc124"), R.id.button_submit));
        // An unknown number is refused when asking for a code, and a wrong code 000000 is refused
        // on submit even with matching passwords.
        assertEquals("用户不存在", click(forget("13899999999", "", "", ""), R.id.getverification));
        assertEquals("验证码错误", click(forget("13800000001", "000000", "abc123", "abc123"), R.id.button_submit));
    }

    @Test
    public void changedPasswordClearsTheStoredSignIn() throws Exception {
        TestSupport.signIn("13800000002", "654321");
        UpdatePasswordActivity update = update("13800000002", "654321", "newpass1", "newpass1");
        // A successful change removes the stored sign-in, so checkUserAuth returns null; the
        // activity finishes only once the dialog is dismissed and the main looper has run.
        assertEquals("密码修改成功", click(update, R.id.updatepassword_submit));
        assertFalse("a password was logged", TestSupport.logged("654321") || TestSupport.logged("newpass1"));
        assertNull(UserUtils.checkUserAuth(TestSupport.prefs()));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(update.isFinishing());
        assertEquals("1", TestSupport.signIn("13800000002", "newpass1").getVcret());
    }

    @Test
    public void changeRefusesBadPasswordsMismatchAndAWrongOldPassword() throws Exception {
        TestSupport.signIn("13800000002", "654321");
        // The expected texts come from UserUtils.checkPassWord itself, so the test follows its
        // wording, first for the old password 12 and then for a new password containing a space.
        assertEquals(UserUtils.checkPassWord("12"), click(update("13800000002", "12", "newpass1", "newpass1"),
                R.id.updatepassword_submit));
        assertEquals(UserUtils.checkPassWord("new pass"), click(update("13800000002", "654321", "new pass", "new pass"),
                R.id.updatepassword_submit));
        assertEquals("两次输入的密码不一致", click(update("13800000002", "654321", "newpass1", "newpass2"),
                R.id.updatepassword_submit));
        // A wrong old password leaves the stored sign-in in place and the screen open after its
        // dialog is dismissed, the reverse of a successful change.
        UpdatePasswordActivity update = update("13800000002", "111111", "newpass1", "newpass1");
        assertEquals("原密码错误", click(update, R.id.updatepassword_submit));
        assertNotNull(UserUtils.checkUserAuth(TestSupport.prefs()));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(update.isFinishing());
    }
}
