/*
 * Captures a generic Type at runtime, either from the type argument of an anonymous subclass or
 * from a given Class or Type, and stores it canonicalized together with its raw class and a
 * precomputed hash. Equality compares the stored types through TypeUtils.typesEqual.
 */
package app.typetoken;

import typeutil.TypeChecks;
import typeutil.TypeUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {

    final Class<? super T> rawType;
    final Type type;
    final int hash;

    /**
     * Reads T from the generic superclass, so this only works when called through a subclass such
     * as new TypeToken<List<String>>() {}.
     */
    protected TypeToken() {
        this.type = resolveSuperclassType(getClass());
        this.rawType = (Class<? super T>) TypeUtils.getRawType(type);
        this.hash = type.hashCode();
    }

    public static <T> TypeToken<T> fromClass(Class<T> t) {
        return new TypeToken<>(t);
    }

    public static TypeToken<?> fromType(Type type) {
        return new TypeToken<>(type);
    }

    /**
     * A raw subclass yields a plain Class here and is rejected; otherwise the first actual type
     * argument is taken.
     */
    static Type resolveSuperclassType(Class<?> subclass) {
        final Type genericSuperType = subclass.getGenericSuperclass();
        if (genericSuperType instanceof Class<?>) {
            throw new RuntimeException("Missing type parameter.");
        }

        final ParameterizedType parameterizedType = (ParameterizedType) genericSuperType;
        return TypeUtils.canonicalize(parameterizedType.getActualTypeArguments()[0]);
    }

    public final Class<? super T> getRawType() {
        return rawType;
    }

    public final Type getType() {
        return this.type;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken
                && TypeUtils.typesEqual(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(type);
    }

    /**
     * Path used by fromClass and fromType; the argument goes through TypeChecks.checkNotNull
     * before canonicalizing.
     */
    TypeToken(Type type) {
        this.type = TypeUtils.canonicalize(TypeChecks.checkNotNull(type));
        this.rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        this.hash = this.type.hashCode();
    }
}
