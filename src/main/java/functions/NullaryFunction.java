package functions;

import kotlin.Function;

/**
 * Declares no method of its own and only fixes the type parameter of Function to R.
 */
public interface NullaryFunction<R> extends Function<R> {
}
