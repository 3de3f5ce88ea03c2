/*
 * Stand-in for ShareSDK's WeChat Moments platform (cn.sharesdk), written from the app's calls:
 * its NAME and its ShareParams (fields and setters come from Platform.ShareParams).
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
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
