package app.components;

import I4.c_2;
import I4.d_2;
import I4.e_2;
import I4.i_2;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps every component of a registrar; unnamed ones pass through unchanged, named ones get a
 * tracing factory.
 */
public class TracedComponentRegistrar implements i_2 {
    @Override
    public List<c_2<?>> a(ComponentRegistrar componentRegistrar) {
        ArrayList arrayList = new ArrayList();
        for (c_2<?> component : componentRegistrar.getComponents()) {
            final String name = component.i();
            if (name != null) {
                final c_2<?> original = component;
                // named components get a factory that traces their creation
                component = original.r(new d_2() {
                    @Override
                    public final Object a(e_2 container) {
                        // The catch closes the trace span if creation throws, so begin and end
                        // stay paired either way.
                        try {
                            ComponentTracer.begin(name);
                            // Delegates to the component's own factory, so the created instance is
                            // unchanged by tracing.
                            Object instance = original.h().a(container);
                            ComponentTracer.end();
                            return instance;
                        } catch (Throwable throwable) {
                            ComponentTracer.end();
                            throw throwable;
                        }
                    }
                });
            }
            arrayList.add(component);
        }
        return arrayList;
    }
}
