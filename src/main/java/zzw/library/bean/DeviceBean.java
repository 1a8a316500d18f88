package zzw.library.bean;

import java.io.Serializable;

/**
 * One bound device as the server lists it: its record id and data.test with the sensor's details.
 */
public class DeviceBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public DataBean data;

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public TestBean test;
    }

    public static class TestBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public String deviceid;
        public String address;
        public String name;
    }
}
