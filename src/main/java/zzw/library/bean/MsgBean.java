/*
 * Declares a class with no members, so it stores no data.
 */
package zzw.library.bean;

public class MsgBean {
}
