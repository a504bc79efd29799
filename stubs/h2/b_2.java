package h2;

/**
 * Stand-in for the outside Play Core helper type h2.b_2, which ReceiverRegistration takes as its
 * host. The registration only holds it, so it carries nothing.
 */
public class b_2 {
}
