package json

/**
 * A JSON value kept as its literal text (object, array or scalar), read and written unparsed by
 * [de.weldaro.ixvilin.util.geoJson.RawStringAdapter].
 */
data class RawJson(val value: String)
