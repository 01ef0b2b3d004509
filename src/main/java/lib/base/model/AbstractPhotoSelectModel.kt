package lib.base.model

import lib.rv.ap.IViewTypeModel

/**
 * An image of PhotoSelectFrameLayout's grid, or its add item.
 */
abstract class AbstractPhotoSelectModel : IViewTypeModel {
    /** true for the grid's trailing add item. */
    open val isAddItemType: Boolean get() = false

    /** Shown and previewed: a url or a local path. */
    abstract val imgUrl: String?
}
