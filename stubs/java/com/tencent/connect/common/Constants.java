// Stand-in for the QQ Connect SDK's Constants: the SDK is not served by the registry; the request codes the app routes on.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_APPBAR = 10100;
}
