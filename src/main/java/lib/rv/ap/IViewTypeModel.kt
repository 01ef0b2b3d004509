package lib.rv.ap

/**
 * An item of an XRecyclerView list.
 */
interface IViewTypeModel
