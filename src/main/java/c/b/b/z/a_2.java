/*
 * Wraps a component's own factory so that creation runs inside an Android trace section named
 * after the component. The finally block ends the section even when creation throws, which keeps
 * begin and end calls paired.
 */
package c.b.b.z;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class a_2 implements ComponentFactory {
    public final String a;
    public final Component b;

    public a_2(String name, Component component) {
        this.a = name;
        this.b = component;
    }

    @Override
    public final Object create(ComponentContainer container) {
        String name = this.a;
        try {
            Trace.beginSection(name);
            return this.b.getFactory().create(container);
        } finally {
            Trace.endSection();
        }
    }
}
