/*
 * Holds stateless file helpers built on one shared OkHttp client. getFileTypeBySuffix decides
 * image versus video from the text after the last dot. saveToMediaStore reuses that decision to
 * pick the MIME type, the MediaStore collection and, on Android 10 and later, the target folder. A
 * typical flow is downloadOnlineResource to get a cache path, then saveToMediaStore with that
 * path. Both suspend functions run on Dispatchers.IO, log failures through Clog, and return null
 * or false instead of throwing.
 */
package com.quatelor.adapp.util

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * 文件工具：类型判断、下载、保存到相册
 */
object FileTool {
    /**
     * The client is created on the first download and then reused for every later call.
     */
    private val client by lazy { OkHttpClient() }

    /**
     * Suffixes are compared after lowercasing, so "MP4" counts as video.
     */
    private val videoSuffixes = setOf("mp4", "mov", "m4v", "3gp", "avi", "mkv", "webm", "m3u8")

    /**
     * 根据后缀判断文件类型
     * @return 1: 视频, 0: 其他（图片）
     */
    fun getFileTypeBySuffix(url: String): Int =
        if (url.substringAfterLast('.', "").lowercase() in videoSuffixes) 1 else 0

    /**
     * 下载网络资源到应用缓存目录
     * @return 本地路径，失败返回 null
     */
    suspend fun downloadOnlineResource(context: Context, url: String, suffix: String): String? =
        withContext(Dispatchers.IO) {
            // Every exception, including the error() thrown for a non-2xx status, is caught below
            // and turned into null.
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { resp ->
                    if (!resp.isSuccessful) error("HTTP ${resp.code}")
                    // mkdirs has no effect when the folder already exists; its result is ignored.
                    val dir = File(context.cacheDir, "download").apply { mkdirs() }
                    // The file is named by the current millisecond plus the caller's suffix. For
                    // example, 1700000000000.mp4 goes under cacheDir/download.
                    val file = File(dir, "${System.currentTimeMillis()}.$suffix")
                    // A null body makes !! throw, and the catch below turns that into null. Both
                    // streams close before the path is returned.
                    file.outputStream().use { resp.body!!.byteStream().copyTo(it) }
                    file.absolutePath
                }
            } catch (e: Exception) {
                Clog.e("downloadOnlineResource failed: $url", e)
                null
            }
        }

    /**
     * 将本地图片/视频写入系统相册
     * @return 是否成功
     */
    suspend fun saveToMediaStore(context: Context, path: String): Boolean = withContext(Dispatchers.IO) {
        // The MIME subtype is the lowercased file extension. For example, "x.PNG" gives image/png,
        // "x.jpg" gives image/jpeg and "x.mp4" gives video/mp4.
        val file = File(path)
        val ext = file.extension.lowercase()
        val isVideo = getFileTypeBySuffix(path) == 1
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.MIME_TYPE, if (isVideo) "video/$ext" else "image/${if (ext == "jpg") "jpeg" else ext}")
            // RELATIVE_PATH exists only from Android 10 (Q). On older versions the column is left
            // out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES)
            }
        }
        // The collection follows the same isVideo test as the MIME type and folder, so the three
        // always agree.
        val collection = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val resolver = context.contentResolver
        try {
            // A null row URI from insert means nothing was created, and the function returns false
            // without touching the file.
            val uri = resolver.insert(collection, values) ?: return@withContext false
            // A null output stream also returns false. Otherwise the whole local file is copied
            // into the new entry, and both streams are closed.
            resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
                ?: return@withContext false
            true
        } catch (e: Exception) {
            Clog.e("saveToMediaStore failed: $path", e)
            false
        }
    }
}
