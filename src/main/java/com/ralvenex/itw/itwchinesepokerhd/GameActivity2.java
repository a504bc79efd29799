package com.ralvenex.itw.itwchinesepokerhd;

/**
 * A screen the lobby's exit confirmation opens (CipherKeys.confirmExit), named by the lobby only as
 * a destination, in its plainest form, SessionActivity's: the app's name.
 */
public class GameActivity2 extends SessionActivity {
}
