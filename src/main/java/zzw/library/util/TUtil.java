package zzw.library.util;

import java.lang.reflect.ParameterizedType;

public class TUtil {
    /**
     * Creates an instance of the i-th type argument of o's superclass with its no-arg constructor;
     * null if that fails.
     */
    public static <T> T getT(Object o, int i) {
        try {
            ParameterizedType type = (ParameterizedType) o.getClass().getGenericSuperclass();
            return ((Class<T>) type.getActualTypeArguments()[i]).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
