/*
 * A class with no declared members, fields or methods.
 */
package zzw.library.bean;

public class UserDeviceBean {
}
