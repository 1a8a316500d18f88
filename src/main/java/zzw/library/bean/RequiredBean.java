/*
 * Declares an empty class that defines no state or behaviour.
 */
package zzw.library.bean;

public class RequiredBean {
}
