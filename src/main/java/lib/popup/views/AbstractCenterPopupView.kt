/*
 * Lets subclasses work with a typed binding instead of looking up views.
 */
package lib.popup.views

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.lxj.xpopup.core.CenterPopupView

/**
 * A centred popup whose content is layoutId, bound and handed once to onViewCreated.
 */
abstract class AbstractCenterPopupView<B : ViewDataBinding>(context: Context, private val layoutId: Int) :
    CenterPopupView(context) {

    abstract fun onViewCreated(b: B)

    override fun onCreate() {
        super.onCreate()
        // attachToParent is true, so the inflated content goes straight into centerPopupContainer.
        // onViewCreated gets the binding once per onCreate.
        onViewCreated(DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, centerPopupContainer, true))
    }
}
