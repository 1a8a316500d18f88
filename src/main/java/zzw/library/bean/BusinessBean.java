/*
 * Declares an empty outer class and an empty nested static class.
 */
package zzw.library.bean;

public class BusinessBean {

    public static class Succeed_connectEntity {
    }
}
