package startup

/**
 * Start-up step run by DwdApplication after SharedLibrarySetup. The tree shows no more of it than
 * this call, so it has nothing to do yet.
 */
object StartupServices {

    @JvmStatic
    fun init() {
    }
}
