// Stand-in for GSYVideoPlayer's IjkPlayerManager: the library is not served by the registry; keeps the log level.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
    static int logLevel;

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
