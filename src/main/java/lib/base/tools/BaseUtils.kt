package lib.base.tools

import android.net.Uri
import com.blankj.utilcode.util.UriUtils
import com.luck.picture.lib.config.PictureMimeType
import java.io.File

class BaseUtils {
    companion object {
        /**
         * @param sdPath  需要转换的path
         * @return 真实路径
         */
        fun getRealPathFromLocalMediaPath(sdPath: String?): String {
            // content:// 形式的路径转换为文件路径
            if (PictureMimeType.isContent(sdPath)) {
                return UriUtils.uri2File(Uri.parse(sdPath))?.path ?: ""
            }
            return sdPath ?: ""
        }

        /**
         * Unresolved input gives File(""), never null.
         */
        fun getFileFromLocalMediaPath(sdPath: String?): File {
            return File(getRealPathFromLocalMediaPath(sdPath))
        }

    }
}
