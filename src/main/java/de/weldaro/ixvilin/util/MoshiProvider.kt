/*
 * Builds the Moshi instance with a factory for ArrayList and HashMap fields, followed by Kotlin
 * reflection support. Moshi consults factories in the order they are added, so the collection
 * factory sees each type first and returns null to pass every other type on.
 */
package de.weldaro.ixvilin.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object MoshiProvider {
    fun buildMoshi(): Moshi {
        return Moshi.Builder()
            .add(ConcreteCollectionsFactory)
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    /**
     * The backend models declare ArrayList and HashMap fields (as the shared library's types do);
     * Moshi only knows the List and Map interfaces, so these read through those and copy.
     */
    private object ConcreteCollectionsFactory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
            // Types with qualifier annotations, and raw, unparameterized ArrayList or HashMap, are
            // left to later factories.
            if (annotations.isNotEmpty() || type !is ParameterizedType) return null
            return when (Types.getRawType(type)) {
                ArrayList::class.java -> {
                    // Delegates to Moshi's own List adapter for the same element type, so
                    // ArrayList<String> is read as List<String> and then copied into a new
                    // ArrayList; a JSON null stays null.
                    val list = moshi.adapter<List<Any?>>(Types.newParameterizedType(List::class.java, *type.actualTypeArguments))
                    object : JsonAdapter<ArrayList<Any?>>() {
                        override fun fromJson(reader: JsonReader): ArrayList<Any?>? = list.fromJson(reader)?.let { ArrayList(it) }
                        // Writing needs no conversion because an ArrayList already is a List.
                        override fun toJson(writer: JsonWriter, value: ArrayList<Any?>?) = list.toJson(writer, value)
                    }
                }
                HashMap::class.java -> {
                    val map = moshi.adapter<Map<Any?, Any?>>(Types.newParameterizedType(Map::class.java, *type.actualTypeArguments))
                    object : JsonAdapter<HashMap<Any?, Any?>>() {
                        override fun fromJson(reader: JsonReader): HashMap<Any?, Any?>? = map.fromJson(reader)?.let { HashMap(it) }
                        override fun toJson(writer: JsonWriter, value: HashMap<Any?, Any?>?) = map.toJson(writer, value)
                    }
                }
                else -> null
            }
        }
    }
}
