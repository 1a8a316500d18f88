// Stand-in for the Baidu Map SDK's Overlay: the SDK is not served by the registry; an added overlay and its options.
package com.baidu.mapapi.map;

public class Overlay {
    private final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }

    public OverlayOptions getOptions() {
        return options;
    }
}
