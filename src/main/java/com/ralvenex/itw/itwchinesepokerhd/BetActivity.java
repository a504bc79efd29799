package com.ralvenex.itw.itwchinesepokerhd;

/**
 * The screen CipherKeys.confirmExit opens instead when asked from GameActivity2, named by the lobby
 * only as a destination, in its plainest form, SessionActivity's: the app's name.
 */
public class BetActivity extends SessionActivity {
}
