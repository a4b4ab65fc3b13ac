package c3

/**
 * Holds the one instance of a class that needs an argument (usually a Context) to be built.
 * The companion of such a class extends this with its constructor; `getInstance(arg)` builds the
 * instance on the first call and returns the same one afterwards, whatever argument is passed.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        instance?.let { return it }
        return synchronized(this) {
            instance ?: creator!!(arg).also {
                instance = it
                // The constructor reference is dropped once used, so it holds nothing alive.
                creator = null
            }
        }
    }
}
