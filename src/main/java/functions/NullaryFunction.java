package functions;

import x3.c_2;

/**
 * Declares no method of its own and only fixes the type parameter of c_2 to R.
 */
public interface NullaryFunction<R> extends c_2<R> {
}
