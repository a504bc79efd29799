package functions;

import x3.c_2;

/**
 * Two-argument function whose result type R is also the type parameter of c_2.
 */
public interface BinaryFunction<P1, P2, R> extends c_2<R> {
    R invoke(P1 first, P2 second);
}
