/*
 * Process-wide layout ids that popups read when they are built.
 */
package lib.popup

import androidx.annotation.LayoutRes

/**
 * Global popup settings: the layouts of the message and confirm popups.
 */
object Popup {
    @LayoutRes var msg_layout_id: Int = 0
    @LayoutRes var confirm_layout_id: Int = 0
}
