/*
 * Receives clicks from a button, which passes itself as the sender.
 */
package scene;

public interface ClickListener
{
	void onClick(Widget sender);
}
