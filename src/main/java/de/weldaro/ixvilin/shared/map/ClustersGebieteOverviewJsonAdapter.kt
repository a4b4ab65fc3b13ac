/*
 * Reads and writes a ClustersGebieteOverview as a JSON object holding a "clusters" array and a
 * "gebiete" array. Each array goes through a list adapter that is built once from the Moshi
 * instance and reused on every call. fromJson accepts the two keys in any order, skips unknown
 * keys and builds the overview only after the closing brace. toJson always writes clusters before
 * gebiete.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

public class ClustersGebieteOverviewJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ClustersGebieteOverview>() {
  /**
   * The order here fixes the indices: selectName returns 0 for "clusters" and 1 for "gebiete",
   * which are the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("clusters", "gebiete")

  private val arrayListOfClusterAdapter: JsonAdapter<ArrayList<Cluster>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Cluster::class.java),
      emptySet(), "clusters")

  private val arrayListOfGebietAdapter: JsonAdapter<ArrayList<Gebiet>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Gebiet::class.java),
      emptySet(), "gebiete")

  /**
   * Capacity 45 is the exact length of the result: 21 characters of prefix, 23 of type name and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ClustersGebieteOverview").append(')')
    }

  public override fun fromJson(reader: JsonReader): ClustersGebieteOverview {
    var clusters: ArrayList<Cluster>? = null
    var gebiete: ArrayList<Gebiet>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a present key throws at once. A repeated key overwrites the earlier
        // list.
        0 -> clusters = arrayListOfClusterAdapter.fromJson(reader) ?: throw
            JsonErrors.unexpectedNull("clusters", "clusters", reader)
        1 -> gebiete = arrayListOfGebietAdapter.fromJson(reader) ?: throw
            JsonErrors.unexpectedNull("gebiete", "gebiete", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ClustersGebieteOverview(
        clusters = clusters ?: throw JsonErrors.missingProperty("clusters", "clusters", reader),
        gebiete = gebiete ?: throw JsonErrors.missingProperty("gebiete", "gebiete", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ClustersGebieteOverview?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("clusters")
    arrayListOfClusterAdapter.toJson(writer, value_.clusters)
    writer.name("gebiete")
    arrayListOfGebietAdapter.toJson(writer, value_.gebiete)
    writer.endObject()
  }
}
