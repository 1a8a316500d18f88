// Stand-in for the QQ Connect SDK's UiError: the SDK is not served by the registry; sign-in here never fails.
package com.tencent.tauth;

public class UiError {
}
