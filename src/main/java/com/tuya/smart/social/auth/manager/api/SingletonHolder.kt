package com.tuya.smart.social.auth.manager.api

/**
 * Singleton helper class for lazy initialization of a single instance.
 *
 * A utility open class to recreate the strategy used in Kotlin generated classes for
 * companion objects. Enables you to generate a utility companion object for your
 * non-open classes. This class handles just the case of the constructor with a single param.
 */
open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {
    /**
     * Volatile so the unlocked read below sees a fully built instance from another thread.
     */
    @Volatile
    private var instance: T? = null

    private var creator: ((A) -> T)? = creator

    // DOUBLE CHECKED LOCK
    fun getInstance(arg: A): T {
        // Once built, the instance is returned without taking the lock.
        instance?.let {
            return it
        }
        return synchronized(this) {
            // Checked again under the lock, since another thread may have created it while this
            // one waited.
            val existing = instance
            if (existing != null) existing else {
                // The argument only matters on the first call. Later calls ignore it.
                val created = creator!!(arg)
                instance = created
                // Dropping the creator releases whatever it captured, because it is never needed
                // again.
                creator = null
                created
            }
        }
    }

    // same as getInstance, but keeps the creator after the instance is built
    fun getInstanceKeepingCreator(arg: A): T {
        var answer: T? = instance
        if (answer == null) {
            synchronized(this) {
                answer = instance
                if (answer == null) {
                    answer = creator!!(arg)
                    instance = answer
                }
            }
        }

        // The value is never null here: it was either read or just created.
        return answer!!
    }
}
