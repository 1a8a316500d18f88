/*
 * Checked exception that connect and disconnect throw for an identifier they cannot resolve.
 */
package com.velvotro.sdk.api.errors;

public class PolarInvalidArgument extends Exception {
    public PolarInvalidArgument(String message) {
        super(message);
    }
}
