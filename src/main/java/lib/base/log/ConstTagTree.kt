/*
 * Lets every log line carry one app-wide tag.
 */
package lib.base.log

/**
 * A debug tree that logs every message under one fixed tag, when one is set.
 */
class ConstTagTree : timber.log.Timber.DebugTree() {
    private var constTag: String? = null

    /**
     * Returns the tree, so the call can be chained straight into Timber.plant.
     */
    fun setTag(tag: String): ConstTagTree {
        constTag = tag
        return this
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Until setTag has run, constTag is null and the caller's tag passes through.
        super.log(priority, constTag ?: tag, message, t)
    }
}
