package lib.base.mix

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * One tab of BaseVp2TabLayoutManager: its title and the page fragment, created with bundle as
 * arguments plus "position" and "type".
 */
data class BaseTabLayoutFragItemBo(
    val title: String,
    val fragClazz: Class<out Fragment>,
    val bundle: Bundle? = null,
    val type: String? = null
)
