// Stand-in for the Weibo SDK's AuthInfo: the served SDK's API does not match the app; the stand-in sign-in needs none of the app's settings.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
