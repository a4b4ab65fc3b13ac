/*
 * Wraps a registrar's components before they are registered. Each component with a non-null name
 * is replaced by the copy from withFactory, whose factory calls ComponentTracer.begin with that
 * name, delegates to the original factory, then calls ComponentTracer.end. Components without a
 * name are passed through unchanged, and the registrar's order is kept in the returned list.
 */
package app.components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrarProcessor;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public class TracedComponentRegistrar implements ComponentRegistrarProcessor {
    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        // Raw list that collects every component, wrapped or not, in the order getComponents
        // yields them.
        ArrayList arrayList = new ArrayList();
        for (Component<?> component : componentRegistrar.getComponents()) {
            final String name = component.getName();
            if (name != null) {
                final Component<?> original = component;
                // named components get a factory that traces their creation
                component = original.withFactory(new ComponentFactory() {
                    @Override
                    public final Object create(ComponentContainer container) {
                        try {
                            ComponentTracer.begin(name);
                            Object instance = original.getFactory().create(container);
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
