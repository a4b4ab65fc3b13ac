/*
 * Builds Moshi adapters for sealed hierarchies marked with UbiquitousPolymorphic. Factory.create
 * finds the label property name, then createAdapter gathers the concrete leaf subclasses and
 * registers each on a PolymorphicJsonAdapterFactory under its UbiquitousPolymorphicOption label.
 * That factory then creates the adapter for the requested type.
 */
package json.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.rawType
import java.lang.reflect.Type
import kotlin.reflect.KClass
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory as PolymorphicAdapterFactory

/**
 * Polymorphic adapter annotation for sealed hierarchies: nested sealed classes are flattened, and every
 * concrete subclass is registered with the label from its [UbiquitousPolymorphicOption] under [propertyName].
 *
 * @see [UbiquitousPolymorphicOption]
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class UbiquitousPolymorphic(val propertyName: String) {
  companion object {
    val FACTORY = Factory
  }

  object Factory : JsonAdapter.Factory {
    @Suppress("UNCHECKED_CAST")
    private fun <T: Any> createAdapter(type: Class<T>, propertyName: String): PolymorphicAdapterFactory<T> {
      // Only leaf classes are kept; sealed intermediates are walked through, not registered.
      val unsealedSubclasses = collectSealedSubclasses(type.rawType.kotlin).map { it.java as Class<T> }

      // Each withSubtype call yields a new factory, so the fold chains them; a leaf without a
      // label throws here.
      return unsealedSubclasses.fold(PolymorphicAdapterFactory.of(type, propertyName), { adapter, nextSpec ->
        adapter.withSubtype(nextSpec, nextSpec.getAnnotation(
          UbiquitousPolymorphicOption::class.java)?.value ?: throw IllegalArgumentException(
          "${nextSpec.canonicalName} is missing @UbiquitousPolymorphicOption"))
      })
    }

    /**
     * For sealed Shape { Circle; sealed Poly { Square } }, Circle is appended, Poly is recursed
     * into and dropped, and Square is appended, giving [Circle, Square].
     */
    private tailrec fun collectSealedSubclasses(kClass: KClass<*>, currentList: List<KClass<*>> = emptyList()): List<KClass<*>>
      = kClass.sealedSubclasses.fold(currentList) { acc, subclass ->
      if (subclass.isAbstract || subclass.isOpen) throw IllegalArgumentException(
        "Intermediate class ${subclass.qualifiedName} must be sealed. " +
            "Abstract or open intermediate classes are not allowed")

      collectSealedSubclasses(subclass, acc + listOfNotNull(subclass.takeUnless { it.isSealed }))
    }

    override fun create(type: Type, annotations: Set<Annotation>,
      moshi: Moshi): JsonAdapter<*>? {
      // The use-site annotation wins over the class annotation; with neither, create returns null
      // so Moshi tries other factories.
      return createAdapter(type.rawType,
        (annotations.find { it is UbiquitousPolymorphic }
          as? UbiquitousPolymorphic)?.propertyName
          ?: type.rawType
            .getAnnotation(UbiquitousPolymorphic::class.java)?.propertyName
          ?: return null).create(type, annotations, moshi)
    }
  }
}
