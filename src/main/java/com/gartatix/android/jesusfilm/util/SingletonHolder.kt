/*
 * Lazily builds one instance from the argument of the first getInstance call, using a volatile
 * read and a synchronized re-check so concurrent first calls create it once; later arguments are
 * ignored.
 */
package com.gartatix.android.jesusfilm.util

open class SingletonHolder<out T: Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }
    }
}
