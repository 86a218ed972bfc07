/*
 * Formats library versions as space-separated name/version pairs. The set given to the constructor
 * is formatted once and kept in a. a() then appends, after one space, the pairs currently in the
 * shared e_2 set, or returns a alone when that set is empty.
 */
package c.b.b.y;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class d_2 implements h {
    public final String a;
    public final e_2 b;

    public d_2(Set<f_2> set, e_2 registry) {
        this.a = b(set);
        this.b = registry;
    }

    /**
     * For entries x 1.0 and y 2 this yields "x/1.0 y/2" in the set's iteration order; an empty set
     * yields "".
     */
    public static String b(Set<f_2> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<f_2> it = set.iterator();
        while (it.hasNext()) {
            f_2 libraryVersion = it.next();
            sb.append(libraryVersion.a());
            sb.append('/');
            sb.append(libraryVersion.b());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String a() {
        Set<f_2> registered;
        // Emptiness is checked first so that no trailing space is added when nothing has been
        // registered.
        synchronized (this.b.b) {
            registered = Collections.unmodifiableSet(this.b.b);
        }
        if (registered.isEmpty()) {
            return this.a;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.a);
        sb.append(' ');
        Set<f_2> registeredAgain;
        synchronized (this.b.b) {
            registeredAgain = Collections.unmodifiableSet(this.b.b);
        }
        sb.append(b(registeredAgain));
        return sb.toString();
    }
}
