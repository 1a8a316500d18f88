/*
 * Defines a class with no members; its instances carry no data.
 */
package zzw.library.bean;

public class ArticleBean {
}
