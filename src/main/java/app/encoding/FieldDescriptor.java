/*
 * Immutable description of a field: a name plus annotations keyed by their annotation type.
 * Descriptors come from of(name), which uses a shared empty map, or from the builder, which
 * gathers annotations and copies them on build. Equality and hashing cover both the name and the
 * whole annotation map, so two descriptors with the same name but different annotations are
 * different keys.
 */
package app.encoding;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Describes a field by its name and a set of annotation properties.
 */
public final class FieldDescriptor {

    private final String name;
    private final Map<Class<?>, Object> properties;

    public static FieldDescriptorBuilder builder(String name) {
        return new FieldDescriptorBuilder(name);
    }

    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.<Class<?>, Object>emptyMap());
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null when no annotation of that type was added. The unchecked cast holds because
     * addProperty always stores an annotation under its own annotationType().
     */
    public <T extends Annotation> T getProperty(Class<T> annotationType) {
        return (T) properties.get(annotationType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor that = (FieldDescriptor) o;
        // Throws NullPointerException if this descriptor's name is null; the other descriptor's
        // name may be null and then compares unequal.
        return name.equals(that.name) && properties.equals(that.properties);
    }

    @Override
    public int hashCode() {
        // Built from the same two parts as equals, so equal descriptors hash alike.
        return 31 * name.hashCode() + properties.hashCode();
    }

    @Override
    public String toString() {
        // Prints only the annotation values; the type keys are left out.
        return "FieldDescriptor{" +
                "name=" + name +
                ", properties=" + properties.values() +
                '}';
    }

    private FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static final class FieldDescriptorBuilder {
        private final String name;
        /**
         * Stays null until the first addProperty, so a builder with no annotations allocates no
         * map and build falls back to the shared empty map.
         */
        private Map<Class<?>, Object> properties = null;

        FieldDescriptorBuilder(String name) {
            this.name = name;
        }

        public FieldDescriptor build() {
            // The copy means annotations added to this builder after build() do not show up in
            // descriptors already built, so the builder can be reused.
            return new FieldDescriptor(
                    name, properties == null ? Collections.<Class<?>, Object>emptyMap() :
                            Collections.unmodifiableMap(new HashMap<>(properties)));
        }

        public <T extends Annotation> FieldDescriptorBuilder addProperty(T annotation) {
            if (properties == null) {
                properties = new HashMap<>();
            }
            // A second annotation of the same type replaces the first one.
            properties.put(annotation.annotationType(), annotation);
            return this;
        }
    }
}
