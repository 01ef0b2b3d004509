package lib.base.photo

import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.luck.picture.lib.entity.LocalMedia
import lib.base.model.AbstractPhotoSelectModel

/**
 * Settings of PhotoSelectFrameLayout.show: createModelCb turns a picked image into a grid item;
 * onImgAddOrRemoveListener gets the image count after each add or delete.
 */
class ToPhotoSelectFrameLayoutDto(
    val owner: LifecycleOwner,
    val act: FragmentActivity,
    val createModelCb: (LocalMedia) -> AbstractPhotoSelectModel,
    val spanCount: Int = 4,
    val onImgAddOrRemoveListener: Consumer<Int>? = null
)
