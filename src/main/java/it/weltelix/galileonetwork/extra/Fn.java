/*
 * One-argument function from T to R, used by the Fns helpers.
 */
package it.weltelix.galileonetwork.extra;

public interface Fn<T, R> {
    public R apply(T t);
}
