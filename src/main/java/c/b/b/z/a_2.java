package c.b.b.z;

import android.os.Trace;

import c.b.b.o.n;
import c.b.b.o.p;
import c.b.b.o.q;

public final class a_2 implements q {
    public final String a;
    public final n b;

    public a_2(String name, n component) {
        this.a = name;
        this.b = component;
    }

    /**
     * Runs the wrapped factory inside a trace section named after the component, and closes it
     * even if creation throws.
     */
    @Override
    public final Object a(p container) {
        String name = this.a;
        n component = this.b;
        try {
            Trace.beginSection(name);
            return component.f.a(container);
        } finally {
            Trace.endSection();
        }
    }
}
