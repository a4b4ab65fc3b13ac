package sharedlib

/**
 * Start-up step for the shared (native `dwd_shared`) library, run by DwdApplication right after the
 * library is loaded. The tree shows no more of it than this call, so it has nothing to do yet.
 */
object SharedLibrarySetup {

    @JvmStatic
    fun init() {
    }
}
