/*
 * Holder for the shared set of f_2 entries that d_2 appends; d_2 synchronizes on b when reading
 * it.
 */
package c.b.b.y;

import java.util.HashSet;
import java.util.Set;

public class e_2 {
    public static volatile e_2 a;
    public final Set<f_2> b = new HashSet<>();
}
