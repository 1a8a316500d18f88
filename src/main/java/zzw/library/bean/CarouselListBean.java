/*
 * A class with no declared members, so it holds no data.
 */
package zzw.library.bean;

public class CarouselListBean {
}
