/*
 * Stand-in for the androidx.databinding runtime, which no registry here serves.
 * A layout is inflated as usual and its binding class is the one Android's build would name:
 * <R package>.databinding.<LayoutNameInCamelCase>Binding, built through its (View) constructor.
 * Layout expressions are not supported; bindings set their variables by hand in setVariable.
 */
package androidx.databinding

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner

abstract class ViewDataBinding(val root: View) {
    var lifecycleOwner: LifecycleOwner? = null

    /** Returns false when the layout has no variable with this id. */
    abstract fun setVariable(variableId: Int, value: Any?): Boolean

    fun unbind() {
        lifecycleOwner = null
    }
}

object DataBindingUtil {
    @JvmStatic
    fun <T : ViewDataBinding> inflate(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean): T {
        val view = inflater.inflate(layoutId, parent, false)
        if (attachToParent) parent!!.addView(view)
        return bind(view, layoutId)
    }

    @JvmStatic
    fun <T : ViewDataBinding> setContentView(activity: Activity, layoutId: Int): T {
        activity.setContentView(layoutId)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        return bind(content.getChildAt(0), layoutId)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewDataBinding> bind(view: View, layoutId: Int): T {
        val res = view.resources
        val camel = res.getResourceEntryName(layoutId).split('_')
            .joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
        val name = res.getResourcePackageName(layoutId) + ".databinding." + camel + "Binding"
        return Class.forName(name, true, view.context.classLoader)
            .getConstructor(View::class.java).newInstance(view) as T
    }
}
