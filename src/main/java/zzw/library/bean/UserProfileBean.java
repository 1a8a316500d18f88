/*
 * An empty class without fields, methods or explicit constructors.
 */
package zzw.library.bean;

public class UserProfileBean {
}
