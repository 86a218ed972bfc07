/*
 * Factory that pairs a fixed name with a version string that g computes from the container's
 * Context, and returns the pair as a c_2.
 */
package c.b.b.y;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class b_2 implements ComponentFactory {
    public final String a;
    public final g b;

    public b_2(String name, g describer) {
        this.a = name;
        this.b = describer;
    }

    @Override
    public final Object create(ComponentContainer container) {
        String name = this.a;
        // If g returns null here, c_2 throws a NullPointerException.
        String version = this.b.a(container.get(Context.class));
        return new c_2(name, version);
    }
}
