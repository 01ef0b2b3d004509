package lib.base

import lib.base.ui.AbstractBaseAct2
import lib.base.ui.AbstractBaseFrag2

/** The activity page, by its binding, ViewModel and manager. */
typealias BaseAct<B, VM, M> = AbstractBaseAct2<B, VM, M, *, *>

/** The fragment page, by its binding, ViewModel and manager. */
typealias BaseFrag<B, VM, M> = AbstractBaseFrag2<B, VM, M, *, *>
