/*
 * Receives CipherKeys.ItemInfo values through onItem, plus a separate close call.
 */
package user;

import config.CipherKeys;

public interface ItemListener {
	void onItem(CipherKeys.ItemInfo item);

	void close();
}
