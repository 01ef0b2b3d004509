/*
 * Stand-in for MMKV: the served library's native part cannot load on the JVM.
 * initialize does its setup work here: it makes the storage folder under the app's files and
 * returns its path.
 */
package com.tencent.mmkv

import android.content.Context
import java.io.File

class MMKV {
    companion object {
        @JvmStatic
        fun initialize(context: Context): String {
            val dir = File(context.filesDir, "mmkv")
            dir.mkdirs()
            return dir.absolutePath
        }
    }
}
