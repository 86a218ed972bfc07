/*
 * Single-method interface that turns a value into a string; b_2 uses it to derive a version from a
 * Context.
 */
package c.b.b.y;

public interface g<T> {
    String a(T value);
}
