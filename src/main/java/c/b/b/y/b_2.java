package c.b.b.y;

import android.content.Context;

import c.b.b.o.p;
import c.b.b.o.q;

/**
 * Factory for c_2 with a fixed name and a version string that g computes from the container's
 * Context.
 */
public final class b_2 implements q {
    public final String a;
    public final g b;

    public b_2(String name, g describer) {
        this.a = name;
        this.b = describer;
    }

    @Override
    public final Object a(p container) {
        String name = this.a;
        String version = this.b.a((Context) container.a(Context.class));
        return new c_2(name, version);
    }
}
