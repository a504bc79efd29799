package functions;

import kotlin.Function;

/**
 * One-argument function whose result type R is also the type parameter of Function.
 */
public interface UnaryFunction<P1, R> extends Function<R> {
   R invoke(P1 argument);
}
