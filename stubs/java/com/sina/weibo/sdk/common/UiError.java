// Stand-in for the Weibo SDK's UiError: the served SDK's API does not match the app; sign-in here never fails.
package com.sina.weibo.sdk.common;

public class UiError {
}
