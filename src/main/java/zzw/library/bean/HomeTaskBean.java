/*
 * A memberless class; any instance of it holds no values.
 */
package zzw.library.bean;

public class HomeTaskBean {
}
