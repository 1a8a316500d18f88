// Stand-in for the Weibo SDK's WBAPIFactory: the served SDK's API does not match the app; sign-in services are not rebuilt, authorize completes at once with this install's token (a granted authorization stays valid).
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

import java.util.UUID;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        return new StandInApi(context);
    }

    private static class StandInApi implements IWBAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
        }

        @Override
        public void authorize(WbAuthListener listener) {
            // No Weibo page or app opens: a random token is made once, kept in the weibo_standin
            // preferences and returned on every later call.
            SharedPreferences prefs = context.getSharedPreferences("weibo_standin", Context.MODE_PRIVATE);
            String accessToken = prefs.getString("access_token", null);
            if (accessToken == null) {
                accessToken = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("access_token", accessToken).apply();
            }
            Oauth2AccessToken token = new Oauth2AccessToken(accessToken);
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
