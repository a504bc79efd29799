package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdError: why an ad could not load or show (a code and a message). */
public class AdError {
    final int code;
    final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
