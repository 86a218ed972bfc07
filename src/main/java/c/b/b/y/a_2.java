/*
 * Component factory that builds a d_2 from every f_2 in the container and one process-wide e_2.
 */
package c.b.b.y;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;

import java.util.Set;

public final class a_2 implements ComponentFactory {
    public static final a_2 a = new a_2();

    @Override
    public final Object create(ComponentContainer container) {
        Set<f_2> versions = container.setOf(Qualified.unqualified(f_2.class));
        e_2 instance = e_2.a;
        // lazily create the shared registry (double-checked locking)
        if (instance == null) {
            synchronized (e_2.class) {
                // Read again inside the lock because another thread may have set the field between
                // the first check and this point.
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
