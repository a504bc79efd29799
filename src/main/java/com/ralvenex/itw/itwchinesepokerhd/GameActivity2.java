package com.ralvenex.itw.itwchinesepokerhd;

/**
 * A screen the lobby's exit confirmation opens (CipherKeys.confirmExit), named by the lobby only as
 * a destination: SessionActivity's, the launcher's screen.
 */
public class GameActivity2 extends SessionActivity {
}
