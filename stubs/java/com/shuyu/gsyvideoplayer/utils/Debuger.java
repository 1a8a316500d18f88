// Stand-in for GSYVideoPlayer's Debuger: the library is not served by the registry; keeps the debug switch.
package com.shuyu.gsyvideoplayer.utils;

public class Debuger {
    static boolean debug;

    public static void disable() {
        debug = false;
    }
}
