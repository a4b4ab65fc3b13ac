/*
 * Holds the built-in suspend as constants in two forms: a fully qualified name and a class id.
 * Both are built from the Kotlin reflection internals.
 */
package app.zensarel

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name

object SuspendNames {
    @JvmField
    val suspendFqName: FqName = FqName("kotlin.suspend")

    /**
     * Pairs the built-ins package (kotlin) with the short name suspend.
     */
    @JvmField
    val suspendClassId: ClassId =
        ClassId(
            StandardNames.BUILT_INS_PACKAGE_FQ_NAME,
            Name.identifier("suspend"),
        )
}
