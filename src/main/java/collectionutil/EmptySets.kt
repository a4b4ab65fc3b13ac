package collectionutil

/**
 * The empty annotation set the generated Moshi adapters pass when a property has no qualifier.
 */
object EmptySets {

    @JvmStatic
    fun <T> emptySet(): Set<T> = kotlin.collections.emptySet()
}
