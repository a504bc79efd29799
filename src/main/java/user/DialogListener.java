/*
 * A single no-argument callback named dismiss.
 */
package user;

public interface DialogListener {
	void dismiss();
}
