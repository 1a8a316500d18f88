/*
 * An empty class; nothing is declared beyond the default constructor.
 */
package zzw.library.bean;

public class TaskReq {
}
