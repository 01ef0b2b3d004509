/*
 * Lets a fragment claim key and back events before its activity handles them.
 */
package lib.base

import android.view.KeyEvent

/**
 * Key and back presses that an activity hands on to its fragment; true means the fragment took it.
 */
interface IFragOnKeyDown {
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean

    fun onBackPressedIfTrueFragHandle(): Boolean
}
