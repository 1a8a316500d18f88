/*
 * Declares an empty class with no fields, methods or constructors.
 */
package zzw.library.bean;

public class AWeekReportBean {
}
