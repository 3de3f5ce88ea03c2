/*
 * Stand-in for ShareSDK's Sina Weibo platform (cn.sharesdk), written from the app's calls:
 * its NAME and its ShareParams (fields and setters come from Platform.ShareParams).
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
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
