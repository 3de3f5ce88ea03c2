/*
 * Checks, without any screen, the helper rules the screens rely on. These are the password check
 * in UserUtils, the rank that AuthUtils gives a user for a resource type, and storing, reading and
 * clearing the signed-in user in preferences. They also cover the server addresses that URLUtils
 * builds from a number and a Param. Each test feeds fixed inputs and compares exact outputs, so
 * the expected messages and addresses here are the contract those helpers keep.
 */
package com.tellelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the screens rest on: the password check, the play rank, the stored sign-in, addresses. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void passwordMustBeSixToSixteenLettersOrDigits() {
        // Empty is refused before length, and length is checked before characters.
        assertEquals("密码不能为空", UserUtils.checkPassWord(""));
        // Five characters is one short. The next input has seventeen, one too many, while six and
        // sixteen both pass, so the bounds are inclusive.
        assertEquals("密码长度应为6-16位", UserUtils.checkPassWord("a1b2c"));
        assertEquals("密码长度应为6-16位", UserUtils.checkPassWord("a1z8d6d3p2i3l2p2m"));
        assertEquals("密码只能由字母和数字组成", UserUtils.checkPassWord("abc 123"));
        // Seven characters passes the length check, but the non-Latin letters are still refused,
        // so only letters like those in the passing cases count.
        assertEquals("密码只能由字母和数字组成", UserUtils.checkPassWord("密码密码123"));
        assertEquals("SUCCESS", UserUtils.checkPassWord("a1b2c3"));
        assertEquals("SUCCESS", UserUtils.checkPassWord("A1y1o7s4n0w7t9v4"));
    }

    @Test
    public void rankIsThreeSignedOutOneForAMemberTypeTwoOtherwise() {
        // With no user the rank is 3, whatever the type.
        assertEquals(3, AuthUtils.getRankStatu(null, null, 25, "test"));
        UserInfo user = new UserInfo();
        // Member info is a comma-separated list of resource types: a type in the list ranks 1, and
        // any other type ranks 2.
        user.setVcmemberinfo("2,5,6,7,8,19,20,21,23,25");
        assertEquals(1, AuthUtils.getRankStatu(null, user, 23, "test"));
        assertEquals(1, AuthUtils.getRankStatu(null, user, 25, "test"));
        assertEquals(2, AuthUtils.getRankStatu(null, user, 4, "test"));
        // Whole types only: 1 and 3 are not in "19", "21" or "23".
        assertEquals(2, AuthUtils.getRankStatu(null, user, 1, "test"));
        assertEquals(2, AuthUtils.getRankStatu(null, user, 3, "test"));
    }

    @Test
    public void storedSignInReadsBackAndIsCleared() {
        UserInfo user = new UserInfo();
        user.setUsername("13800000001");
        user.setPassword("123456");
        user.setVcid("1001");
        user.setTicket("abc");
        user.setVcmsg("登录成功");
        user.setVcmemberinfo("2,5");
        user.setTimeout("2026-01-01 10:30:00");
        user.setPreLoginTime("2026-01-01 10:00:00");
        // Mode 1 stores the user; reading it back gives vcret "1" and every stored field
        // unchanged.
        UserUtils.doUserInfo(TestSupport.prefs(), user, 1);
        UserInfo read = UserUtils.checkUserAuth(TestSupport.prefs());
        assertEquals("1", read.getVcret());
        assertEquals("13800000001", read.getUsername());
        assertEquals("123456", read.getPassword());
        assertEquals("1001", read.getVcid());
        assertEquals("abc", read.getTicket());
        assertEquals("2,5", read.getVcmemberinfo());
        assertEquals("2026-01-01 10:30:00", read.getTimeout());
        assertEquals("2026-01-01 10:00:00", read.getPreLoginTime());
        // Mode 2 with a null user clears the stored sign-in, so reading returns null.
        UserUtils.doUserInfo(TestSupport.prefs(), null, 2);
        assertNull(UserUtils.checkUserAuth(TestSupport.prefs()));
        // A stored user without a ticket is signed out.
        user.setTicket("");
        UserUtils.doUserInfo(TestSupport.prefs(), user, 1);
        assertNull(UserUtils.checkUserAuth(TestSupport.prefs()));
    }

    @Test
    public void addressesComeFromTheServerSettingWithEncodedSegments() {
        // Every address starts with the server setting from the app's resources.
        String base = RuntimeEnvironment.getApplication().getString(R.string.server);
        Param p = new Param();
        p.setTypeid("1");
        p.setCount("2");
        p.setPageSize("15");
        p.setFilterFlag("hot");
        p.setFilterAreaFlag("港台");
        p.setFilterYearFlag("更早");
        // Number 3103 takes all six Param fields as path segments in order, with non-ASCII
        // segments percent-encoded as UTF-8.
        assertEquals(base + "lesson/list/1/2/15/hot/%E6%B8%AF%E5%8F%B0/%E6%9B%B4%E6%97%A9",
                URLUtils.getUrlPathByUrlNum(3103, p));
        // Number 2504 uses only the type id and the count.
        assertEquals(base + "cinemas/more/1/2", URLUtils.getUrlPathByUrlNum(2504, p));
        Param empty = new Param();
        // An empty Param falls back to 0, 0, 15 and "new", and uses the same default word for both
        // area and year.
        assertEquals(base + "lesson/list/0/0/15/new/%E5%85%A8%E9%83%A8/%E5%85%A8%E9%83%A8",
                URLUtils.getUrlPathByUrlNum(3103, empty));
        assertEquals(base + "column/list/0", URLUtils.getUrlPathByUrlNum(101, empty));
        Param one = new Param();
        one.setId("4002");
        // The "one" addresses end with the Param id, here 4002.
        assertEquals(base + "movie/one/4002", URLUtils.getUrlPathByUrlNum(506, one));
        assertEquals(base + "music/one/4002", URLUtils.getUrlPathByUrlNum(614, one));
        assertEquals(base + "video/one/4002", URLUtils.getUrlPathByUrlNum(311, one));
        assertEquals(base + "cinemas/types", URLUtils.getUrlPathByUrlNum(2501, one));
        assertEquals(base + "news/one/4002", URLUtils.getUrlPathByUrlNum(4005, one));
        // A number with no address gives an empty string, not null.
        assertEquals("", URLUtils.getUrlPathByUrlNum(999, one));
    }
}
