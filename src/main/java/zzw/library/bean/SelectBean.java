/*
 * Holds one integer state for a selectable item.
 */
package zzw.library.bean;

public class SelectBean {
    public int state = -1;//-1表示默认
}
