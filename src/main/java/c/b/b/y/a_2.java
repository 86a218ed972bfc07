package c.b.b.y;

import c.b.b.o.f0;
import c.b.b.o.p;
import c.b.b.o.q;

import java.util.Set;

/**
 * Builds d_2 from every f_2 in the container plus the single shared e_2 registry.
 */
public final class a_2 implements q {
    public static final a_2 a = new a_2();

    @Override
    public final Object a(p container) {
        Set versions = container.f(f0.a(f_2.class));
        e_2 instance = e_2.a;
        // lazily create the shared registry (double-checked locking)
        if (instance == null) {
            synchronized (e_2.class) {
                // Re-read under the lock so only one registry is ever created; volatile e_2.a lets
                // other threads see the finished instance.
                instance = e_2.a;
                if (instance == null) {
                    instance = new e_2();
                    e_2.a = instance;
                }
            }
        }
        return new d_2(versions, instance);
    }
}
