/*
 * Holds one public int field, total_page, and no methods.
 */
package zzw.library.bean;

public class Pager {
    public int total_page;
}
