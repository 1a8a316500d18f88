package zzw.library.bean;

/**
 * Five independent counters that all start at zero.
 */
public class OrderCount {
    public int countOrder1 = 0;
    public int countOrder2 = 0;
    public int countOrder3 = 0;
    public int countOrder4 = 0;
    public int countOrder5 = 0;
}
