package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' LoadAdError: the error an ad load ends with. */
public class LoadAdError extends AdError {
}
