/*
 * Stand-in for ShareSDK's PlatformDb (cn.sharesdk), written from the app's calls:
 * the account a Platform signed in with (null before a sign-in).
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String userName;

    PlatformDb() {
    }

    void setAccount(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
