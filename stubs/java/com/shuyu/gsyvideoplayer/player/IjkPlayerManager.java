// Stand-in for GSYVideoPlayer's IjkPlayerManager: the library is not served by the registry; no player logs.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
    public static void setLogLevel(int level) {
    }
}
