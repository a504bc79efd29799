package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdError: why an ad could not load or show. */
public class AdError {
}
