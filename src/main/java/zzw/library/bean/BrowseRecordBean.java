/*
 * Declares a memberless class whose instances hold no state at all.
 */
package zzw.library.bean;

public class BrowseRecordBean {
}
