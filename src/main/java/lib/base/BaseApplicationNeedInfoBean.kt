package lib.base

/**
 * What BaseApplication needs from the app: the global tag of Timber and LogUtils.
 */
data class BaseApplicationNeedInfoBean(val globalTag: String = "lib.base")
