package com.ralvenex.itw.itwchinesepokerhd;

/**
 * The screen the lobby leaves to (its exit and its free-point offer), where an online session
 * starts: the launcher's screen, with its ways into the single-player game and online play.
 */
public class SessionActivity extends MainMenuActivity {
}
