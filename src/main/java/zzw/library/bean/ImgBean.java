/*
 * Holds a single public String field, url, and nothing else.
 */
package zzw.library.bean;

public class ImgBean {
    public String url;
}
