// Stand-in for GSYVideoPlayer's Debuger: the library is not served by the registry; no player logs.
package com.shuyu.gsyvideoplayer.utils;

public class Debuger {
    public static void disable() {
    }
}
