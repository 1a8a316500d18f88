/*
 * Declares a memberless class whose instances carry no data.
 */
package zzw.library.bean;

public class UnReadMessageBean {
}
