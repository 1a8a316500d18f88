// Stand-in for GSYVideoPlayer's GSYVideoManager: the library is not served by the registry; the stand-in players play nothing, so there is nothing to release.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {
    public static void releaseAllVideos() {
    }
}
