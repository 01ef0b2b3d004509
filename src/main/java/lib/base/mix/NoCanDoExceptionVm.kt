package lib.base.mix

import lib.base.CoreViewModel

/**
 * ViewModel of a manager that needs no logic of its own, such as BaseVp2TabLayoutManager.
 */
class NoCanDoExceptionVm : CoreViewModel()
