/*
 * Declares an empty class with no fields or methods.
 */
package zzw.library.bean;

public class TablesBean {
}
