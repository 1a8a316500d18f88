// Stand-in for the Weibo SDK's WBAPIFactory: the served SDK's API does not match the app; sign-in services are not rebuilt, authorize completes at once with a fresh token.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

import java.util.UUID;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        return new StandInApi();
    }

    private static class StandInApi implements IWBAPI {
        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
        }

        @Override
        public void authorize(WbAuthListener listener) {
            Oauth2AccessToken token = new Oauth2AccessToken(UUID.randomUUID().toString().replace("-", ""));
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(token));
        }

        @Override
        public void authorizeClient(WbAuthListener listener) {
            authorize(listener);
        }

        @Override
        public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        }
    }
}
