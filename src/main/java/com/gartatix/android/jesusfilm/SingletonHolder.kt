/*
 * Lazily builds one instance with double-checked locking: the volatile field gives a lock-free
 * fast path, and the synchronized block creates the instance at most once.
 */
package com.gartatix.android.jesusfilm

open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val checkInstance = instance
        if (checkInstance != null) {
            return checkInstance
        }

        return synchronized(this) {
            val checkInstanceAgain = instance
            if (checkInstanceAgain != null) {
                checkInstanceAgain
            } else {
                val creatorVal = creator
                if (creatorVal == null) {
                    throw NullPointerException()
                }
                val instanceVal = creatorVal(arg)
                instance = instanceVal
                // The creator is dropped after use, so args passed to later calls are ignored.
                creator = null
                instanceVal
            }
        }
    }
}
