package zzw.library.constant;

public class VariableName {
    public static final String ALL_SPORT = "ALL_SPORT";
    /**
     * Starts true so the first overview load may upload a newer local record.
     */
    public static boolean isReSave = true;
}
