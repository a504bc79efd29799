package functions;

import x3.c_2;

/**
 * One-argument function whose result type R is also the type parameter of c_2.
 */
public interface UnaryFunction<P1, R> extends c_2<R> {
   R invoke(P1 argument);
}
