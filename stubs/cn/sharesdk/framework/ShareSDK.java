/*
 * Stand-in for ShareSDK's ShareSDK entry class (cn.sharesdk), written from the app's calls:
 * getPlatform by name, plus setSignInAccount, the stand-in's own switch for the account that
 * a third-party sign-in answers with (none by default: sign-in reports a cancel).
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static String signInUserId;
    private static String signInUserName;

    private ShareSDK() {
    }

    /** A new platform object for that name, or null for an unknown name. */
    public static Platform getPlatform(Context context, String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        if (QZone.NAME.equals(name)) {
            return new QZone();
        }
        if (QQ.NAME.equals(name)) {
            return new QQ();
        }
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        }
        return null;
    }

    /** Sets the account that sign-ins answer with; a null userId clears it. */
    public static synchronized void setSignInAccount(String userId, String userName) {
        signInUserId = userId;
        signInUserName = userId == null ? null : userName;
    }

    static synchronized String signInUserId() {
        return signInUserId;
    }

    static synchronized String signInUserName() {
        return signInUserName;
    }
}
