/*
 * An empty class with nothing declared beyond the default constructor.
 */
package zzw.library.bean;

public class MessageReq {
}
