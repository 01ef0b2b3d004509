/*
 * Opens PictureSelector's image album with Glide as its image loader and hands the picked images
 * back through a callback.
 */
package lib.base.tools

import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

object PictureUtils {
    /** Opens PictureSelector's album for at most maxSelectNum images; cb gets the chosen ones. */
    fun openAlbum(act: FragmentActivity, maxSelectNum: Int, cb: (ArrayList<LocalMedia>) -> Unit) {
        // Restricted to images only. setMaxSelectNum stops picking once maxSelectNum images are
        // chosen.
        PictureSelector.create(act)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(maxSelectNum)
            .setImageEngine(GlideEngine)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // Runs cb with the chosen list. A cancelled album never calls cb.
                override fun onResult(result: ArrayList<LocalMedia>) = cb(result)

                override fun onCancel() {}
            })
    }

    /** PictureSelector's images, loaded by Glide. */
    private object GlideEngine : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        /**
         * override makes Glide decode at no more than maxWidth by maxHeight, which saves memory on
         * large photos.
         */
        override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
        }

        /**
         * centerCrop fills the cover view and crops the overflow instead of leaving empty space.
         */
        override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }

        /**
         * Same crop for the grid cells, so every cell is filled whatever the image's aspect ratio.
         */
        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }

        /**
         * Pauses every Glide request of this context's RequestManager, not only the album's.
         */
        override fun pauseRequests(context: Context) {
            Glide.with(context).pauseRequests()
        }

        /**
         * Restarts the requests that pauseRequests held back.
         */
        override fun resumeRequests(context: Context) {
            Glide.with(context).resumeRequests()
        }
    }
}
