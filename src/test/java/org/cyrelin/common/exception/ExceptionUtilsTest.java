/*
 * Builds a three-level cause chain, outer wrapping middle wrapping inner, and checks how the
 * helpers walk it. innermostThrowable returns the last cause. unwrapException throws the deepest
 * cause that matches any of the given types, or throws the outer exception itself when none
 * matches.
 */
package org.cyrelin.common.exception;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.junit.jupiter.api.Test;

public class ExceptionUtilsTest
{
    private final IllegalStateException inner = new IllegalStateException("inner");
    private final IOException middle = new IOException("middle", inner);
    private final Exception outer = new Exception("outer", middle);

    @Test
    public void innermostThrowableIsTheDeepestCause()
    {
        assertSame(inner, ExceptionUtils.innermostThrowable(outer));
        // An exception with no cause is its own innermost.
        assertSame(inner, ExceptionUtils.innermostThrowable(inner));
    }

    @Test
    public void unwrapExceptionThrowsTheDeepestMatchingCause()
    {
        assertSame(middle, assertThrows(Exception.class, () -> ExceptionUtils.unwrapException(outer, IOException.class)));
        // IllegalStateException is a RuntimeException, so subclasses of a given type match.
        assertSame(inner, assertThrows(Exception.class, () -> ExceptionUtils.unwrapException(outer, RuntimeException.class)));
        // The deepest match wins over an outer one.
        assertSame(inner, assertThrows(Exception.class, () -> ExceptionUtils.unwrapException(outer, IOException.class, Exception.class)));
        // No cause is a TimeoutException, so the exception passed in is thrown unchanged.
        assertSame(outer, assertThrows(Exception.class, () -> ExceptionUtils.unwrapException(outer, TimeoutException.class)));
    }
}
