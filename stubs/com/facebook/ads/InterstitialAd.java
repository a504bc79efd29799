package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's InterstitialAd (no ad service here). The game only
 * destroys one it holds; it never creates one.
 */
public class InterstitialAd {

    /**
     * Releases nothing in this stub. The Audience Network ad's destroy frees the ad's resources.
     */
    public void destroy() {
    }
}
