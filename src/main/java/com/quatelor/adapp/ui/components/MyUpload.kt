/*
 * Renders an upload tile that opens the system content picker, followed by a horizontal strip of
 * the media already chosen. A picked Uri is classified by the MIME type the ContentResolver
 * reports, then named and sized through the two private cursor helpers. It is checked against the
 * count and size limits of the matching UploadRule before it is handed to onFileSelected. The
 * composable keeps no list of its own: the caller owns mediaFiles and must add or remove entries
 * in response to onFileSelected and onFileDelete. Those changes to mediaFiles then drive the tile
 * width and whether the strip is shown.
 */
package com.quatelor.adapp.ui.components

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.quatelor.adapp.util.ToastUtil

@Composable
fun MyUpload(
    modifier: Modifier = Modifier,
    upIcon: Any? = null,
    text1: String = "上传图片/视频/音频",
    text2: String = "注意不可单独输入音频，应至少包含1个参考视频或图片。",
    uWidth: Dp = 110.dp,
    uHeight: Dp = 160.dp,
    iconSize: Dp = 29.dp,
    bgColor: Color = Color(0xCC28292D),
    fontColor1: Color = Color(0xFFB1B0B5),
    fontColor2: Color = Color(0xFF6A6A6A),
    type: Int = -1,
    videoFileRule: UploadRule = UploadRule(209715200L, 3, 15L),
    audioFileRule: UploadRule = UploadRule(15728640L, 3, 15L),
    imageFileRule: UploadRule = UploadRule(31457280L, 9, 0L),
    mediaFiles: List<MediaFile> = emptyList(),
    onFileSelected: (MediaFile) -> Unit = {},
    onFileDelete: (MediaFile, Int) -> Unit = { _, _ -> },
    onFileClick: (MediaFile, Int) -> Unit = { _, _ -> }
) {
    var context = LocalContext.current
    // With indication set to null below, this source lets the upload tile react to taps without
    // drawing a ripple.
    val interactionSource = remember { MutableInteractionSource() } // 添加测量状态
    var videoWidth by remember { mutableStateOf(0L) }
    var videoHeight by remember { mutableStateOf(0L) }

    // 文件选择器
    val filePickerLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.GetContent()) { uri ->
            uri?.let {
                // A provider that reports no MIME type yields an empty string here, which matches
                // no prefix below and so lands in the error branch.
                val contentType = context.contentResolver.getType(uri) ?: ""
                // Only the prefix of the MIME type decides the code, so "audio/mpeg" and
                // "audio/wav" both become 2, while something like "application/pdf" becomes 3.
                val fileType = when {
                    contentType.startsWith("image/") -> 0 // INT_IMAGE
                    contentType.startsWith("video/") -> 1 // INT_VIDEO
                    contentType.startsWith("audio/") -> 2 // INT_AUDIO
                    else -> 3 // INT_ERROR
                }
                // 获取文件名
                val fileName = getFileName(context, uri) ?: "unknown"

                // 获取文件大小
                val fileSize = getFileSize(context, uri)
                // The type code stored here is what the strip below switches on: 0 is drawn as an
                // image, 1 as a video, and any other value as a play icon.
                val newFile = MediaFile(
                    name = fileName,
                    url = uri.toString(),
                    type = fileType,
                    size = fileSize,
                    uri = uri
                )
                // 添加大小和格式校验，并显示具体提示信息
                when (fileType) {
                    // The count check runs before the size check and counts only entries of the
                    // same type already in mediaFiles. With the default image rule allowing 9, a
                    // tenth image is refused however small it is.
                    0 -> {
                        if (mediaFiles.filter { it.type == 0 }.size >= imageFileRule.amount) {
                            ToastUtil.show(context, "图片已达到数量上限")
                            return@let
                        }
                        // getFileSize returns 0 when the provider gives no size, so a file of
                        // unknown size always passes this comparison.
                        if (fileSize > imageFileRule.size) {
                            ToastUtil.show(context, "图片尺寸不符合规定")
                            return@let
                        }
                        // Accepting a file only notifies the caller; it appears in the strip once
                        // the caller passes it back in mediaFiles.
                        onFileSelected(newFile)
                    }

                    // Videos follow the same order as images: first the count of type 1 entries,
                    // then the byte size against videoFileRule.
                    1 -> {
                        if (mediaFiles.filter { it.type == 1 }.size >= videoFileRule.amount) {
                            ToastUtil.show(context, "视频已达到数量上限")
                            return@let
                        }
                        if (fileSize > videoFileRule.size) {
                            ToastUtil.show(context, "视频大小超出限制")
                            return@let
                        }
                        onFileSelected(newFile)
                    }

                    // Audio is limited only by its own count and size here; nothing in this branch
                    // checks whether an image or video is already present.
                    2 -> {
                        if (mediaFiles.filter { it.type == 2 }.size >= audioFileRule.amount) {
                            ToastUtil.show(context, "音频已达到数量上限")
                            return@let
                        }
                        if (fileSize > audioFileRule.size) {
                            ToastUtil.show(context, "音频大小超出限制")
                            return@let
                        }
                        onFileSelected(newFile)
                    }

                    // An unrecognised type gets a toast only, and onFileSelected is never called
                    // for it.
                    3 -> {
                        ToastUtil.show(context, "文件格式不正确")
                        return@let
                    }
                }


            }
        }
    var selectType = when (type) {
        0 -> "image/*"
        1 -> "video/*"
        2 -> "audio/*"
        else -> "*/*" // Default to all types
    }

    // 布局
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) { //添加按钮
        // While nothing is selected the tile takes the whole row through weight(1f). Once files
        // exist it shrinks to uWidth so the LazyRow can take the remaining space.
        Box(
            modifier = (if (mediaFiles.isEmpty()) Modifier.weight(1f) else Modifier.width(uWidth))
                .height(uHeight).clip(RoundedCornerShape(10.dp)).background(bgColor).clickable(
                    interactionSource = interactionSource, indication = null
                ) { filePickerLauncher.launch(selectType) }) {
            Column(
                modifier = Modifier.fillMaxSize().padding(horizontal = 10.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) { //上传图标
                // An Int upIcon is treated as a drawable resource id, and any other non-null value
                // is passed to Coil as an image model.
                if (upIcon != null) {
                    if (upIcon is Int) {
                        Image(
                            painterResource(id = upIcon),
                            contentDescription = "upload",
                            Modifier.size(iconSize)
                        )
                    } else {

                        AsyncImage(
                            model = upIcon,
                            contentDescription = "upload",
                            modifier = Modifier.size(iconSize)
                        )
                    }
                } else {
                    // Without an upIcon, the platform's add icon is tinted with fontColor1 so it
                    // matches the first text line.
                    Image(
                        painter = painterResource(android.R.drawable.ic_menu_add),
                        contentDescription = "upload",
                        Modifier.size(iconSize),
                        colorFilter = ColorFilter.tint(fontColor1),
                    )
                }
                //上传文字
                if (text1.isNotEmpty()) {
                    // Passing an empty text1 or text2 removes that line together with its top
                    // padding, so the icon stays centred alone.
                    Text(
                        text1,
                        fontSize = 13.sp,
                        color = fontColor1,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(top = 13.dp)
                    )
                }
                //提示文字
                if (text2.isNotEmpty()) {
                    Text(
                        text2,
                        fontSize = 11.sp,
                        color = fontColor2,
                        textAlign = TextAlign.Center,
                        lineHeight = 14.sp,
                        modifier = Modifier.padding(top = 10.dp)
                    )
                }
            }
        }

        // 已上传文件列表
        if (mediaFiles.isNotEmpty()) {
            // The strip shares the row with the fixed-width upload tile and uses the same height,
            // so the upload tile and the thumbnails line up.
            LazyRow(
                modifier = Modifier.weight(1f).height(uHeight),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // The position reported to onFileClick and onFileDelete is looked up with indexOf
                // in mediaFiles rather than taken from the lazy item scope.
                items(mediaFiles) { file ->
                    val index = mediaFiles.indexOf(file)
                    Box(
                        modifier = Modifier.width(uWidth).height(uHeight).clip(shape = RoundedCornerShape(10.dp))
                            .background(bgColor).clickable { onFileClick(file, index) }) {
                        when (file.type) {
                            // Images prefer the local Uri when one is set and otherwise load from
                            // the url string.
                            0 -> AsyncImage(
                                model = file.uri ?: file.url,
                                contentDescription = file.name,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Fit
                            )

                            1 ->
                                VideoViewer(url = file.url, modifier = Modifier.fillMaxSize())

                            else -> {
                                // Audio and any other type show a centred play icon instead of a
                                // preview.
                                Image(
                                    painter = painterResource(android.R.drawable.ic_media_play),
                                    contentDescription = "audio",
                                    Modifier.size(48.dp).align(Alignment.Center),
                                    colorFilter = ColorFilter.tint(Color.White)
                                )
                            }
                        }
                        // The dark gradient at the bottom of each thumbnail keeps the white file
                        // name readable over light content. The name is kept to one line and cut
                        // with an ellipsis.
                        Column(
                            modifier = Modifier.fillMaxWidth().height(36.dp).background(
                                brush = Brush.verticalGradient(
                                    colors = listOf(
                                        Color.Transparent,
                                        Color(0xCC0E1013)
                                    )
                                )
                            ).align(Alignment.BottomCenter),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                file.name,
                                fontSize = 13.sp,
                                color = Color.White,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.padding(horizontal = 10.dp),
                                softWrap = false,
                                maxLines = 1
                            )
                        }
                        // The delete icon has its own clickable inside the tile's clickable, so a
                        // tap on the icon calls onFileDelete and not onFileClick.
                        Image(
                            painterResource(android.R.drawable.ic_menu_close_clear_cancel),
                            contentDescription = "delete",
                            modifier = Modifier.align(Alignment.TopEnd).padding(top = 10.dp, end = 10.dp)
                                .size(16.dp).clickable { onFileDelete(file, index) },
                            colorFilter = ColorFilter.tint(Color.White)
                        )
                    }
                }
            }
        }
    }

} // 获取文件名的辅助函数

/**
 * Queries all columns for the Uri and reads DISPLAY_NAME from the first row. It returns null when
 * the query gives no cursor, the column is absent or there are no rows, and the caller then
 * substitutes "unknown".
 */
private fun getFileName(context: Context, uri: Uri): String? {
    val cursor = context.contentResolver.query(uri, null, null, null, null)
    // use closes the cursor even if reading throws, so each call releases its query result.
    return cursor?.use {
        val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (nameIndex >= 0 && it.moveToFirst()) it.getString(nameIndex) else null
    }
}

// 获取文件大小的辅助函数
private fun getFileSize(context: Context, uri: Uri): Long {
    // Works like getFileName but reads the SIZE column. It starts from 0 so that a missing cursor,
    // column or row all report a size of 0.
    val cursor = context.contentResolver.query(uri, null, null, null, null)
    var size = 0L
    cursor?.use {
        val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
        // moveToFirst returns false on an empty cursor, so size is read only when a first row
        // exists.
        if (sizeIndex >= 0 && it.moveToFirst()) {
            size = it.getLong(sizeIndex)
        }
    }
    return size
}
