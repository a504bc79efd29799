/*
 * Only clears localTable, in the constructor, so the flag is already false when the activity's
 * lifecycle starts.
 */
package com.ralvenex.itw.itwchinesepokerhd;

/**
 * The game screen of a table joined in the lobby: Xa_gsgl with GameView in network mode (it sends
 * to the server through SessionManager.outbox and reads the server's game messages off the
 * queues), without the local table; its exit leads back to the lobby.
 */
public class GameNetActivity extends Xa_gsgl {

    public GameNetActivity() {
        this.localTable = false;
    }
}
