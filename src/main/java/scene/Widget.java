/*
 * Exposes the node id so a listener can tell senders apart.
 */
package scene;

/** A control of the scene that reports its clicks: the sender a ClickListener gets. */
public interface Widget
{
	long getId();
}
