/*
 * Checks, under Robolectric, what ExampleApp's startup leaves behind in each process kind. The
 * application comes from RuntimeEnvironment, so its onCreate has already run in the main process
 * before every test. The second test fakes another process name and calls onCreate again by hand.
 * The third test reads BaseConfig's title bar values and checks that BaseConfig setters reach
 * Popup and XPopup.
 */
package lib.base

import android.app.ActivityManager
import android.graphics.Color
import android.os.Process
import com.blankj.utilcode.util.LogUtils
import com.github.piasy.biv.BigImageViewer
import com.lxj.xpopup.XPopup
import java.io.File
import lib.base.example.ExampleApp
import lib.base.ext.getPt
import lib.base.log.ConstTagTree
import lib.base.log.Timber
import lib.popup.Popup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication() as ExampleApp

    @Test
    fun mainProcessSetsUpBaseThenApp() {
        assertEquals("main", app.startedIn)
        assertTrue(File(app.filesDir, "mmkv").isDirectory)
        assertNotNull(BigImageViewer.imageLoader())
        assertTrue(Timber.forest().last() is ConstTagTree)
        assertEquals("example", LogUtils.getConfig().globalTag)
    }

    @Test
    fun otherProcessRunsOnlyItsOwnSetup() {
        val am = app.getSystemService(ActivityManager::class.java)
        // Lists the current pid under the name lib.base:push, so that onCreate, run again below,
        // finds itself in a process other than the main one.
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo("lib.base:push", Process.myPid(), null)))
        // Clears the trees planted by the startup that already ran. The empty forest afterwards
        // then shows that the second onCreate planted none.
        Timber.uprootAll()
        app.onCreate()
        assertEquals("other", app.startedIn)
        assertTrue(Timber.forest().isEmpty())
    }

    @Test
    fun settingsComeFromResourcesAndReachPopups() {
        val config = BaseConfig.CustomViewConfig
        assertEquals(Color.parseColor("#222222"), config.titleBar_middle_text_color)
        assertEquals(18.getPt(), config.titleBar_left_img_width)
        assertTrue(config.titleBar_left_img_width > 0)
        BaseConfig.msg_layout_id = R.layout.base_frag
        BaseConfig.confirm_layout_id = R.layout.base_xrv
        BaseConfig.statusBarTextColorIsBlack = true
        assertEquals(R.layout.base_frag, Popup.msg_layout_id)
        assertEquals(R.layout.base_xrv, Popup.confirm_layout_id)
        assertTrue(XPopup.isLightStatusBar)
    }
}
