/*
 * Empty class: no declared fields, methods or constructors at all.
 */
package zzw.library.bean;

public class SportData {
}
