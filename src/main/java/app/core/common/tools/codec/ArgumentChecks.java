/*
 * Throws IllegalArgumentException carrying the given message when the checked reference is null.
 */
package app.core.common.tools.codec;

public class ArgumentChecks
{
    public static void requireNonNull(final Object o, final String message)
    {
        if (o == null)
        {
            throw new IllegalArgumentException(message);
        }
    }
}
