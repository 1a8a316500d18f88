/*
 * An empty class: no fields, no methods, only the default constructor.
 */
package zzw.library.bean;

public class ArticleListBean {
}
