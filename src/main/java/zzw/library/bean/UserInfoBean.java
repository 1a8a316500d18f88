/*
 * Declares an empty class that holds no state at all.
 */
package zzw.library.bean;

public class UserInfoBean {
}
