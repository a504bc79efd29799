package com.ralvenex.itw.itwchinesepokerhd;

/**
 * The screen CipherKeys.confirmExit opens instead when asked from GameActivity2, named by the lobby
 * only as a destination: SessionActivity's, the launcher's screen.
 */
public class BetActivity extends SessionActivity {
}
