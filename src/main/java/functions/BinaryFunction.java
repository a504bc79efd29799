package functions;

import kotlin.Function;

/**
 * Two-argument function whose result type R is also the type parameter of Function.
 */
public interface BinaryFunction<P1, P2, R> extends Function<R> {
    R invoke(P1 first, P2 second);
}
