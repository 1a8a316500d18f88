/*
 * Holds distance as a string and distribution as a double.
 */
package zzw.library.bean;

public class RunBean {
    public String distance;
    public double distribution;
}
