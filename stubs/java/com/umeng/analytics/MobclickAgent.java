// Stand-in for Umeng's MobclickAgent: the served SDK (common 9.8.9) fails the JVM's bytecode verifier under Robolectric.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
