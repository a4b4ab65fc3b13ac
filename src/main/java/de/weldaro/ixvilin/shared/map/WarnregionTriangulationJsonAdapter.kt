/*
 * Converts WarnregionTriangulation to and from a JSON object with keys v, i, r, l, cX and cY.
 * fromJson matches each key against a prebuilt options table and decodes the value into a nullable
 * local. It builds the record only after the whole object has been read. toJson writes all six
 * fields in a fixed order. Both lists share one adapter and the four ints share another.
 */
package de.weldaro.ixvilin.shared.map

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class WarnregionTriangulationJsonAdapter(
	moshi: Moshi
) : JsonAdapter<WarnregionTriangulation>() {
	/**
	 * The position of each name is the index that selectName returns, matching branches 0 to 5
	 * below; reordering this list would route values into the wrong fields.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("v", "i", "r", "l", "cX", "cY")

	/**
	 * The elements use the boxed Integer type, because a parameterized ArrayList cannot hold
	 * primitive ints.
	 */
	private val arrayListOfIntAdapter: JsonAdapter<ArrayList<Int>> =
			moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Int::class.javaObjectType),
			emptySet(), "v")

	private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
			emptySet(), "r")

	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
			emptySet(), "l")

	/**
	 * Capacity 45 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 23
	 * for the class name and 1 for the closing parenthesis.
	 */
	override fun toString(): String = buildString(45) {
			append("GeneratedJsonAdapter(").append("WarnregionTriangulation").append(')') }

	override fun fromJson(reader: JsonReader): WarnregionTriangulation {
		var v: ArrayList<Int>? = null
		var i: ArrayList<Int>? = null
		var r: Long? = null
		var l: Int? = null
		var cX: Int? = null
		var cY: Int? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// If a key appears twice, the later value overwrites the earlier one, because each
			// branch simply reassigns its local.
			when (reader.selectName(options)) {
				0 -> {
					// An explicit JSON null throws here, so a null can never reach the non-null
					// constructor parameter.
					v = arrayListOfIntAdapter.fromJson(reader) ?: throw unexpectedNull("v", "v",
							reader)
				}
				1 -> {
					i = arrayListOfIntAdapter.fromJson(reader) ?: throw unexpectedNull("i", "i",
							reader)
				}
				2 -> {
					r = longAdapter.fromJson(reader) ?: throw unexpectedNull("r", "r", reader)
				}
				3 -> {
					l = intAdapter.fromJson(reader) ?: throw unexpectedNull("l", "l", reader)
				}
				4 -> {
					cX = intAdapter.fromJson(reader) ?: throw unexpectedNull("cX", "cX", reader)
				}
				5 -> {
					cY = intAdapter.fromJson(reader) ?: throw unexpectedNull("cY", "cY", reader)
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// All six keys are required and none has a default, so a missing key throws
		// missingProperty rather than building a partial record.
		return WarnregionTriangulation(
			v = v ?: throw missingProperty("v", "v", reader),
			i = i ?: throw missingProperty("i", "i", reader),
			r = r ?: throw missingProperty("r", "r", reader),
			l = l ?: throw missingProperty("l", "l", reader),
			cX = cX ?: throw missingProperty("cX", "cX", reader),
			cY = cY ?: throw missingProperty("cY", "cY", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value: WarnregionTriangulation?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("v")
		arrayListOfIntAdapter.toJson(writer, value.v)
		writer.name("i")
		arrayListOfIntAdapter.toJson(writer, value.i)
		writer.name("r")
		longAdapter.toJson(writer, value.r)
		writer.name("l")
		intAdapter.toJson(writer, value.l)
		writer.name("cX")
		intAdapter.toJson(writer, value.cX)
		writer.name("cY")
		intAdapter.toJson(writer, value.cY)
		writer.endObject()
	}
}
