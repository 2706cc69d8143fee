/*
 * Declares a two-way transform: convert maps values of T, restore maps values of E.
 */
package sdk.account.client.net.request;

public interface Converter<E, T> {
    T convert(T source);

    E restore(E t);
}
