/*
 * Registrar processor that copies a registrar's components into a new list in the same order. Each
 * named component gets its factory replaced with an a_2 that traces its creation. Components with
 * a null name pass through unchanged.
 */
package c.b.b.z;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrarProcessor;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public class b_2 implements ComponentRegistrarProcessor {
    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        List<Component<?>> arrayList = new ArrayList<>();
        for (Component component : componentRegistrar.getComponents()) {
            String name = component.getName();
            if (name != null) {
                // wrap the factory of named components so their creation is traced
                a_2 factory = new a_2(name, component);
                component = component.withFactory(factory);
            }
            arrayList.add(component);
        }
        return arrayList;
    }
}
