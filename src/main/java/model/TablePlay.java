package model;

/**
 * One entry of GameView's play history. The view keeps the list and calls nothing on an entry.
 */
public class TablePlay {
}
