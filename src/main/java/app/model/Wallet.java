/*
 * A signed coin balance; debit can take it below zero, since neither method checks amounts.
 */
package app.model;

/**
 * The coins that the results of a session's games move (GameView credits wins and debits losses).
 */
public class Wallet {
	public long balance;

	public void credit(long amount) {
		this.balance += amount;
	}

	public void debit(long amount) {
		this.balance -= amount;
	}
}
