/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk), written from the app's calls. No network:
 * share() reports done at once; showUser() (sign-in) answers with the account set through
 * ShareSDK.setSignInAccount, or reports a cancel while none is set. Both call the listener on
 * the calling thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    /** Share type: a web page (the url is used). */
    public static final int SHARE_WEBPAGE = 4;

    /** Action code reported for a sign-in (user info). */
    public static final int ACTION_USER_INFOR = 8;

    /** Action code reported for a share. */
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform() {
    }

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** Signs in and reads the user's info; the argument (an account to look up) is ignored. */
    public void showUser(String account) {
        String userId = ShareSDK.signInUserId();
        String userName = ShareSDK.signInUserName();
        if (userId == null) {
            if (listener != null) {
                listener.onCancel(this, ACTION_USER_INFOR);
            }
            return;
        }
        db.setAccount(userId, userName);
        if (listener != null) {
            HashMap<String, Object> res = new HashMap<String, Object>();
            res.put("id", userId);
            res.put("nickname", userName);
            listener.onComplete(this, ACTION_USER_INFOR, res);
        }
    }

    /** What to share; each platform's ShareParams extends this. */
    public static class ShareParams {
        public String title;
        public String text;
        public String imageUrl;
        public String url;
        public int shareType;

        private String titleUrl;
        private String site;
        private String siteUrl;

        public ShareParams() {
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }
    }
}
