package lib.base.log

/** The Timber library, reached under this package. */
typealias Timber = timber.log.Timber
