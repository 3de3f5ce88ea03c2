/*
 * Stand-in for ShareSDK's QZone platform (cn.sharesdk), written from the app's calls:
 * its NAME and its ShareParams (fields and setters come from Platform.ShareParams).
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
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
