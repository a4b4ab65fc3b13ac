package startup

/**
 * Start-up step run by DwdApplication after SharedLibrarySetup. The tree shows no more of it than
 * this call, so it only records that the step ran, once per process.
 */
object StartupServices {

    @Volatile
    var isInitialized: Boolean = false
        private set

    @JvmStatic
    fun init() {
        if (isInitialized) return
        isInitialized = true
    }
}
