package j2

import java.util.concurrent.ConcurrentHashMap

/**
 * A named configuration value with a default, e.g. a backend base URL ("BASE_URL_STATIC").
 * The value in use is the one set through [set] (or the JVM system property of the same name),
 * else [defaultValue]; runs and tests use this to point the app at another server.
 */
class ConfigField(
    val name: String,
    val defaultValue: String,
) {
    val value: String
        get() = overrides[name] ?: System.getProperty(name) ?: defaultValue

    companion object {
        private val overrides = ConcurrentHashMap<String, String>()

        /** Sets the value of the field [name]; null goes back to the default. */
        @JvmStatic
        fun set(name: String, value: String?) {
            if (value == null) overrides.remove(name) else overrides[name] = value
        }
    }
}
