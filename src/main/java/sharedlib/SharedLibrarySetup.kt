package sharedlib

/**
 * Start-up step for the shared (native `dwd_shared`) library, run by DwdApplication right after the
 * library is loaded. The tree shows no more of it than this call, so it only records that the step
 * ran, once per process.
 */
object SharedLibrarySetup {

    @Volatile
    var isInitialized: Boolean = false
        private set

    @JvmStatic
    fun init() {
        if (isInitialized) return
        isInitialized = true
    }
}
