/*
 * Changes apply to error views built later; a view already shown keeps its text.
 */
package lib.base.view.state

import androidx.annotation.StringRes
import lib.base.R

/**
 * Global settings of StateLayout's error view.
 */
object StateLayoutConfig {
    @StringRes var errorTipRes: Int = R.string.base_state_error_tip
    @StringRes var errorBtnTextRes: Int = R.string.base_state_retry
}
