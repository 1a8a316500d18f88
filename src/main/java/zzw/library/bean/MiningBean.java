/*
 * A titled group of MiningItemBean title/value pairs.
 */
package zzw.library.bean;

import java.util.List;

public class MiningBean {
    public String title;
    public List<MiningItemBean> itemList;
}
