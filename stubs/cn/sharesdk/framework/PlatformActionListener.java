/*
 * Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk), written from the app's calls:
 * told how a share or a sign-in on a Platform ended.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
