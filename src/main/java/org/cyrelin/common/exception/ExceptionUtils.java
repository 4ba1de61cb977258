/*
 * Searches an exception's cause chain: innermostThrowable returns its last cause, and
 * unwrapException rethrows the deepest cause matching a given type, or else the exception itself.
 */
package org.cyrelin.common.exception;

public final class ExceptionUtils
{
    private ExceptionUtils() {}


    public static Throwable innermostThrowable(Throwable t)
    {
        Throwable r = t;

        while(r != null && r.getCause() != null)
        {
            r = r.getCause();
        }
        return r;
    }


    @SafeVarargs
    public static void unwrapException(Exception e, Class<? extends Exception> ... unwrap) throws Exception
    {
        innermostFirst(e, unwrap);
        throw e;
    }


    /**
     * Recursing before testing means the deepest match wins: for A caused by B caused by C, with B
     * and C both matching, C is thrown.
     */
    private static void innermostFirst(Throwable t, Class<? extends Exception>[] unwrap) throws Exception
    {
        if(t != null)
        {
            innermostFirst(t.getCause(), unwrap);

            for(Class<? extends Exception> etype : unwrap)
            {
                if(etype.isAssignableFrom(t.getClass()))
                {
                    throw (Exception)t;
                }
            }
        }
    }
}
