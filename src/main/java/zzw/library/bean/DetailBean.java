/*
 * An empty class with no fields or methods of its own.
 */
package zzw.library.bean;

public class DetailBean {
}
