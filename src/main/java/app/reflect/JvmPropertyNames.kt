package app.reflect

import kotlin.reflect.jvm.internal.impl.name.Name
import naming.CaseConversion

/** Util methods for properties. */
object JvmPropertyNames {

    fun propertyNamesFor(name: Name): List<Name> {
         val identifier = name.asString()
        return when {
            ResetDialogListener.isGetterName(identifier) -> listOfNotNull(getterNameOf(name))
            ResetDialogListener.isSetterName(identifier) -> setterNameCandidates(name)
            else -> IconResources.propertyNameCandidates(name)
        }
    }

    fun getterNameOf(methodName: Name): Name? {
        return accessorPropertyName(methodName, "get")
            ?: accessorPropertyName(methodName, "is", false)
    }

    fun setterNameOf(methodName: Name, booleanGetter: Boolean): Name? {
        return accessorPropertyName(methodName, "set", true, if (booleanGetter) "is" else null)
    }

    /**
     * "setFoo" yields both "foo" and "isFoo", since the paired getter may be either form.
     */
    fun setterNameCandidates(methodName: Name): List<Name> {
        return listOfNotNull(
            setterNameOf(methodName, false),
            setterNameOf(methodName, true)
        )
    }

    /**
     * Provides the extracted property name iff given method name has form that pairs with the given prefix.
     * @param methodName a method name, like "getFoo"
     * @param prefix a prefix, like "get"
     * @param decapitalize whether the remaining part should be used decapitalized, like "foo", or the method name returned as is
     * @param prefixToAdd optional prefix to prepend to name
     */
    private fun accessorPropertyName(
        methodName: Name,
        prefix: String,
        decapitalize: Boolean = true,
        prefixToAdd: String? = null
    ): Name? {

        // Special names have no identifier, so they never map to a property.
        if (methodName.isSpecial) return null
        val identifier = methodName.identifier

        // The prefix must be followed by a character outside a–z, so "getter" and a bare "get"
        // give null. "getFoo" gives "foo".
        if (identifier.startsWith(prefix) && identifier.length != prefix.length && (identifier[prefix.length] !in 'a'..'z')) {
            // With prefixToAdd the rest is not decapitalized: "setOpen" with "is" gives "isOpen".
            return prefixToAdd?.let {
                Name.identifier(prefixToAdd + identifier.removePrefix(prefix))
            }
                ?: if (!decapitalize) methodName
                else CaseConversion.decapitalize(identifier.removePrefix(prefix), true).takeIf(Name::isValidIdentifier)?.let { Name.identifier(it) }
        }
        return null
    }
}
