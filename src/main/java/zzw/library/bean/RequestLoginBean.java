/*
 * A class with no fields or methods; its instances hold nothing.
 */
package zzw.library.bean;

public class RequestLoginBean {
}
