/*
 * Builds a full-screen image viewer on demand and keeps no state between calls.
 */
package lib.base.tools

import android.app.Dialog
import android.net.Uri
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.github.piasy.biv.view.BigImageView
import java.io.File

object GalleryUtils {
    /** Previews urls (web urls or local paths) full screen, one page each, from index. */
    fun showGallery(act: FragmentActivity, index: Int, urls: List<String>) {
        // A new ViewPager2 is made on every call, with one BigImageView page per url.
        val vp2 = ViewPager2(act)
        vp2.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = urls.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(BigImageView(act).apply {
                    // Each page fills the dialog, so one image shows at a time.
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val url = urls[position]
                (holder.itemView as BigImageView).showImage(
                    if (url.startsWith("/")) Uri.fromFile(File(url)) else Uri.parse(url)
                )
            }
        }
        // Runs after the adapter is set, because ViewPager2 ignores setCurrentItem while it has no
        // items. false jumps to index without scrolling through earlier pages.
        vp2.setCurrentItem(index, false)
        // A black, title-less full-screen theme. The dialog holds vp2 as its only content.
        Dialog(act, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(vp2)
            show()
        }
    }
}
