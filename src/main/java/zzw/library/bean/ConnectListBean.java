/*
 * Declares an empty class that has only the implicit default constructor.
 */
package zzw.library.bean;

public class ConnectListBean {
}
