/*
 * Stand-in for ShareSDK's QQ platform (cn.sharesdk), written from the app's calls:
 * its NAME and its ShareParams (fields and setters come from Platform.ShareParams).
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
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
