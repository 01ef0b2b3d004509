/*
 * Exercises PhotoSelectFrameLayout inside ExampleAct's first page. The grid starts with only the
 * add item, and picking images feeds a list through PictureSelector's global config and result
 * listener. PictureSelector's click guard and selector config are static and outlive each
 * activity, so pick resets the guard and reads the config afresh. The last tests cover items set
 * before show, and media path conversion through a test provider.
 */
package lib.base

import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import java.io.File
import java.time.Duration
import lib.base.example.ExampleAct
import lib.base.example.PhotoModel
import lib.base.example.PhotosFrag
import lib.base.photo.PhotoSelectFrameLayout
import lib.base.tools.BaseUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PhotoGridTest {
    private val act = Robolectric.buildActivity(ExampleAct::class.java).setup().get()
    private val frag = act.supportFragmentManager.findFragmentByTag("f0") as PhotosFrag
    private val layout = frag.getB().photoLayout
    private val grid = layout.findViewById<RecyclerView>(R.id.xRv)!!

    /**
     * Searches depth-first for the first view of cls, checking the view itself before its children
     * in order. Returns null when no view matches.
     */
    private fun <T> View.first(cls: Class<T>): T? = if (cls.isInstance(this)) cls.cast(this)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).first(cls) } }

    /**
     * Runs queued and delayed main-looper tasks up to one second ahead on the fake clock.
     */
    private fun settle() = shadowOf(act.mainLooper).idleFor(Duration.ofSeconds(1))

    private fun item(position: Int) = grid.findViewHolderForAdapterPosition(position)!!.itemView

    private fun pick(count: Int) {
        // PictureSelector drops a tap within 600 ms of its last one, kept across tests
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        settle()
        // The add item sits at the end of the list, so tapping position itemCount-1 opens the
        // album. The selection is then handed straight to the result listener instead of going
        // through a picker screen.
        item(grid.adapter!!.itemCount - 1).performClick()
        val album = SelectorProviders.getInstance().selectorConfig
        // Builds count items with paths /sdcard/1.jpg up to /sdcard/<count>.jpg. With count 2
        // these are 1.jpg and 2.jpg, and the delete check below relies on that.
        album.onResultCallListener.onResult(ArrayList((1..count).map { n -> LocalMedia().apply { path = "/sdcard/$n.jpg" } }))
        settle()
    }

    @Test
    fun addPreviewAndDeleteImages() {
        assertEquals(1, grid.adapter!!.itemCount)
        pick(2)
        assertEquals(9, SelectorProviders.getInstance().selectorConfig.maxSelectNum)
        assertEquals(3, grid.adapter!!.itemCount)
        assertEquals(2, frag.imageCount)
        item(1).performClick()
        val pager = ShadowDialog.getLatestDialog().window!!.decorView.first(ViewPager2::class.java)!!
        assertEquals(1, pager.currentItem)
        item(0).findViewById<View>(R.id.ivDel)!!.performClick()
        assertEquals(1, frag.imageCount)
        assertEquals(listOf("/sdcard/2.jpg"), layout.getSelectImgList().map { it.imgUrl })
    }

    @Test
    fun addItemLeavesAtMaximumOrWhenHidden() {
        pick(2)
        // 2 + 7 reaches the maximum of 9, so the add item is removed and the count stays at 9
        // rather than 10.
        pick(7)
        assertEquals(9, grid.adapter!!.itemCount)
        assertTrue(layout.getSelectImgList().none { it.isAddItemType })
        // With the add item hidden, deleting one image does not bring it back: 9 images become 8
        // items.
        layout.setHideAddItemType(true)
        settle()
        item(0).findViewById<View>(R.id.ivDel)!!.performClick()
        assertEquals(8, grid.adapter!!.itemCount)
    }

    @Test
    fun itemsSetBeforeShowAreDropped() {
        val early = PhotoSelectFrameLayout(act)
        early.setItems(listOf(PhotoModel("/sdcard/x.jpg")))
        early.show(lib.base.photo.ToPhotoSelectFrameLayoutDto(act, act, { PhotoModel(it.path) }))
        assertEquals(0, early.getSelectImgList().size)
    }

    @Test
    fun mediaPathsBecomeFilePaths() {
        val uri = Uri.parse("content://lib.base.test/images/1")
        Robolectric.setupContentProvider(PathProvider::class.java, "lib.base.test")
        assertEquals("/sdcard/real.jpg", BaseUtils.getRealPathFromLocalMediaPath(uri.toString()))
        assertEquals("/sdcard/a.jpg", BaseUtils.getRealPathFromLocalMediaPath("/sdcard/a.jpg"))
        // A null path gives an empty string, and a plain file path passes through unchanged.
        assertEquals("", BaseUtils.getRealPathFromLocalMediaPath(null))
        assertEquals(File("/sdcard/a.jpg"), BaseUtils.getFileFromLocalMediaPath("/sdcard/a.jpg"))
    }

    class PathProvider : android.content.ContentProvider() {
        override fun onCreate() = true
        /**
         * Answers every query with one _data row, whatever uri or selection arrives, so the
         * content uri resolves to /sdcard/real.jpg.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf("/sdcard/real.jpg")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: android.content.ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: android.content.ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
