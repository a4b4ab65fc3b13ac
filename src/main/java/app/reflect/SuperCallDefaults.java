/*
 * Default-argument bridge for findPackage that rejects super calls and otherwise forwards to the
 * resolver.
 */
package app.reflect;

import descriptors.PackageFragment;
import kotlin.reflect.jvm.internal.impl.name.FqName;

public class SuperCallDefaults {
    public static PackageFragment findPackage(FunctionResolver r, FqName name, boolean isRoot, int flags, Object defaultsMarker) {
        if (defaultsMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: findPackage");
        }
        // Bit 2 of flags marks isRoot as defaulted, which then becomes true; flags 2 gives true,
        // flags 0 keeps the passed value.
        return r.findPackage(name, (flags & 2) != 0 ? true : isRoot);
    }
}
