/*
 * Callbacks that bracket an update, plus one for loaded players.
 */
package user;

public interface LevelListener {
	void beginUpdate();

	void endUpdate();

	void onPlayersLoaded();
}
