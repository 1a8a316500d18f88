// Stand-in for MPAndroidChart's Highlight (library not served by the registry): handed to the marker with the touched entry.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
