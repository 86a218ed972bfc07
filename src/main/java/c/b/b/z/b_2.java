package c.b.b.z;

import c.b.b.o.n;
import c.b.b.o.r;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public class b_2 implements r {
    @Override
    public List<n<?>> a(ComponentRegistrar componentRegistrar) {
        List<n<?>> arrayList = new ArrayList<>();
        // Order is kept; unnamed components pass through unchanged, and named ones are copied with
        // every field except the factory.
        for (n component : componentRegistrar.getComponents()) {
            String name = component.a;
            if (name != null) {
                // wrap the factory of named components so their creation is traced
                a_2 factory = new a_2(name, component);
                component = new n<>(name, component.b, component.c_4, component.d, component.e, factory, component.g);
            }
            arrayList.add(component);
        }
        return arrayList;
    }
}
