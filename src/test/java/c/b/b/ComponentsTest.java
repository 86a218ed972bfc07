/*
 * Exercises the Firebase component runtime with the version-entry types in c.b.b.y. The first test
 * registers two f_2 entries, one fixed and one whose factory needs the Context, then reads the
 * string h produces from the whole set; it then appends to the static e_2.a.b list and checks
 * equality of entries. The second test passes a registrar through the processor c.b.b.z.b_2, both
 * directly and inside a runtime, and watches Robolectric's trace sections while each component is
 * created.
 */
package c.b.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import c.b.b.y.a_2;
import c.b.b.y.b_2;
import c.b.b.y.c_2;
import c.b.b.y.e_2;
import c.b.b.y.f_2;
import c.b.b.y.g;
import c.b.b.y.h;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.Dependency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    @Test
    public void userAgentListsEveryLibraryVersionThenTheSharedRegistry() {
        Context context = RuntimeEnvironment.getApplication();
        g<Context> packageName = Context::getPackageName;
        // Runnable::run makes the runtime's executor run tasks on the calling thread. The Context
        // is registered as a component so that the intoSetBuilder factory, which declares it
        // required, can be given it.
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(context, Context.class))
                .addComponent(Component.intoSet(new c_2("lib", "1.0"), f_2.class))
                .addComponent(Component.intoSetBuilder(f_2.class).add(Dependency.required(Context.class))
                        .factory(new b_2("pkg", packageName)).build())
                .addComponent(Component.builder(h.class).add(Dependency.setOf(f_2.class)).factory(a_2.a).build())
                .build();
        h userAgent = runtime.get(h.class);
        // Compared as sets because the order of set members is not fixed; the string is expected
        // to split on spaces into exactly "lib/1.0" and "pkg/" followed by the app's package.
        assertEquals(new HashSet<>(Arrays.asList("lib/1.0", "pkg/" + context.getPackageName())),
                new HashSet<>(Arrays.asList(userAgent.a().split(" "))));

        // e_2.a.b is reached statically and outlives the runtime, so the finally block empties it;
        // otherwise the extra entry would leak into later tests.
        e_2.a.b.add(new c_2("extra", "2"));
        try {
            assertTrue(userAgent.a().endsWith(" extra/2"));
        } finally {
            e_2.a.b.clear();
        }
        // An anonymous f_2 with the same two strings is expected to equal the c_2, and equal c_2
        // values must share a hash code.
        assertEquals(new c_2("lib", "1.0"), new f_2() {
            public String a() { return "lib"; }
            public String b() { return "1.0"; }
        });
        assertEquals(new c_2("lib", "1.0").hashCode(), new c_2("lib", "1.0").hashCode());
    }

    @Test
    public void monitorTracesNamedComponentsAndKeepsTheRestAndTheOrder() {
        List<List<String>> sectionsDuringCreation = new ArrayList<>();
        // The factory records the open trace sections at the moment it runs, which is how the test
        // sees that a named component is created inside a section carrying its name.
        Component<String> named = Component.builder(String.class).name("greeting").factory(c -> {
            sectionsDuringCreation.add(new ArrayList<>(ShadowTrace.getCurrentSections()));
            return "hi";
        }).build();
        Component<Integer> unnamed = Component.of(42, Integer.class);
        // A throwing factory shows that its section is ended even when creation fails, so no
        // section is left open.
        Component<Long> failing = Component.builder(Long.class).name("failing").factory(c -> {
            throw new IllegalStateException("broken");
        }).build();
        ComponentRegistrar registrar = () -> Arrays.asList(named, unnamed, failing);

        // Calling processRegistrar directly shows that the registrar's order and names are kept,
        // and that the unnamed component comes back as the very same object.
        List<Component<?>> processed = new c.b.b.z.b_2().processRegistrar(registrar);
        assertEquals(Arrays.asList("greeting", null, "failing"),
                Arrays.asList(processed.get(0).getName(), processed.get(1).getName(), processed.get(2).getName()));
        assertSame(unnamed, processed.get(1));

        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponentRegistrar(registrar).setProcessor(new c.b.b.z.b_2()).build();
        assertEquals("hi", runtime.get(String.class));
        // Exactly one creation ran, with only the greeting section open during it.
        assertEquals(Arrays.asList(Arrays.asList("greeting")), sectionsDuringCreation);
        assertEquals(Integer.valueOf(42), runtime.get(Integer.class));
        try {
            runtime.get(Long.class);
            fail();
        } catch (IllegalStateException expected) {
            // After the failed creation no section is still open, while the previous-sections list
            // shows sections were opened and closed.
            assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        }
        assertFalse(ShadowTrace.getPreviousSections().isEmpty());
    }
}
