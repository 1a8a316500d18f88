/*
 * Declares an empty class whose instances carry no fields or behaviour.
 */
package zzw.library.bean;

public class DeviceIdBean {
}
