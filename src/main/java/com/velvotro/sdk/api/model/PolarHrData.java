package com.velvotro.sdk.api.model;

import java.util.List;

/**
 * One heart-rate measurement. rrs are RR intervals in 1/1024 s as sent, rrsMs the same in ms.
 */
public class PolarHrData {
    public final int hr;
    public final List<Integer> rrs;
    public final List<Integer> rrsMs;
    public final boolean contactStatus;
    public final boolean contactStatusSupported;

    public PolarHrData(int hr, List<Integer> rrs, List<Integer> rrsMs, boolean contactStatus, boolean contactStatusSupported) {
        this.hr = hr;
        this.rrs = rrs;
        this.rrsMs = rrsMs;
        this.contactStatus = contactStatus;
        this.contactStatusSupported = contactStatusSupported;
    }
}
