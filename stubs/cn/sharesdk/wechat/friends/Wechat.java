/*
 * Stand-in for ShareSDK's WeChat friends platform (cn.sharesdk), written from the app's calls:
 * its NAME and its ShareParams (fields and setters come from Platform.ShareParams).
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
    }

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
        public ShareParams() {
        }
    }
}
