/*
 * Plays a video in a rounded, dark Compose box, using a media3 player obtained from
 * VideoPlayerManager and shown through an Android PlayerView. A DisposableEffect attaches a
 * listener that copies playback events into Compose state. On disposal it hands the player back
 * and sets a released flag, which the later effects and the click handler check before touching
 * the player. Separate LaunchedEffects load the url and react to forcePaused. Until the player is
 * ready, plus a short delay, the player view stays transparent under an optional preview image; in
 * auto-size mode a hidden image load measures the preview's ratio and caches it by the preview
 * string.
 */
package com.quatelor.adapp.ui.components

import android.annotation.SuppressLint
import android.net.Uri
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.quatelor.adapp.util.VideoPlayerManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 视频播放器（统一使用 VideoPlayerManager 管理生命周期）
 *
 * 主要参数说明：
 * - url          : 视频地址（http/https/file/asset、contentProvider、Real）启动时传递给 ExoPlayer
 * - previewUri   : 可选，视频播放前的封面。可用来加载图片/其它视频资源（建议为小尺寸，提高加载效率）
 * - radius       : 圆角
 * - loop         : 是否循环播放
 * - muted        : 是否静音
 * - autoPlay     : 是否自动播放
 * - showControls : 是否显示默认控制器
 * - canClick     : 是否允许点击暂停/播放
 * - isAutoSize   : 是否自动适应视频比例（否则铺满父布局，图片加载也是这样）
 * - playIcon     : 视频播放按钮，可以是drawable id，或 图片Uri（如需静态加载）
 * - forcePaused  : 外部强制暂停控制（例如列表滚动时首个视频暂停）
 * - onPrepared   : 视频准备好的回调
 * - onFinish     : 播放结束回调
 *
 * 注意：ExoPlayer 实例通过 VideoPlayerManager 统一管理
 */
@SuppressLint("UnsafeOptInUsageError")
@Composable
fun VideoViewer(
    url: String,
    modifier: Modifier = Modifier,
    radius: Dp = 10.dp,
    previewUri: Any? = null,           // 可传 String/Uri/resId
    loop: Boolean = true,
    muted: Boolean = true,
    autoPlay: Boolean = true,
    showControls: Boolean = false,
    canClick: Boolean = false,
    isAutoSize: Boolean = false,
    playIcon: Any? = null,             // 可传 resId（Int）或 图片Uri（String/Uri）
    playIconSize: Dp = 44.dp,
    forcePaused: Boolean = false,
    onPrepared: (() -> Unit)? = null,
    onBoxClick: (() -> Unit)? = null,
    onFinish: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // 使用 VideoPlayerManager 获取播放器实例
    val player = remember { VideoPlayerManager.acquire(context) }

    // 设置静音和循环（来自外部参数）
    player.volume = if (muted) 0f else 1f
    // These assignments run on every recomposition, so a new muted or loop value reaches the
    // player without acquiring it again.
    player.repeatMode = if (loop) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF

    // isPlaying starts from autoPlay so the play icon stays hidden before the player reports
    // anything; after that, onIsPlayingChanged and STATE_ENDED drive it.
    var isPlaying = remember { mutableStateOf(autoPlay) }
    var isPrepared = remember { mutableStateOf(false) }
    var hasFirstFrame = remember { mutableStateOf(false) }
    var isReleased = remember { mutableStateOf(false) } // 防止 Activity 销毁后使用已释放的 Player

    // 若 previewUri 是非空 String，做尺寸缓存 key
    val previewKey: String? = (previewUri as? String)?.takeIf { it.isNotEmpty() }

    // 读取之前缓存的比例（宽/高），若未命中则 null
    val autoRatio = remember { mutableStateOf(previewKey?.let { VideoRatioCache.get(it) }) }

    // ExoPlayer 生命周期与监听
    DisposableEffect(player) {
        // The listener only writes Compose state and calls the caller's callbacks, so the UI
        // recomposes from player events rather than by polling.
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    // READY can be reported again after buffering or seeking, and each time
                    // onPrepared is called again and another delayed write is launched.
                    Player.STATE_READY -> {
                        // 标记已准备好（视频在真正有 firstFrame 后渲染）
                        isPrepared.value = true
                        onPrepared?.invoke()
                        // 取消 loading 占位符：使用轻微延迟确保真的渲染出画面（有时候敏感）
                        scope.launch {
                            // The delay keeps the preview on top briefly after READY, so the
                            // transparent player view is not revealed before a frame is drawn.
                            delay(250) // 给 250ms 缓冲，防闪烁
                            hasFirstFrame.value = true
                        }
                    }
                    // With REPEAT_MODE_ALL the player wraps around instead of ending, so onFinish
                    // in practice fires only when loop is false.
                    Player.STATE_ENDED -> {
                        isPlaying.value = false
                        onFinish?.invoke()
                    }
                    else -> {}
                }
            }

            override fun onIsPlayingChanged(playing: Boolean) {
                isPlaying.value = playing
            }
        }

        player.addListener(listener)

        // The flag is set first so that pending effects and clicks skip the player. The listener
        // is removed before recycling, so a reused player cannot write into this composable's
        // state.
        onDispose {
            isReleased.value = true
            player.removeListener(listener)
            // 回收播放器到池中
            VideoPlayerManager.recycle(player)
        }
    }

    // 设置播放源
    LaunchedEffect(url) {
        // This effect is keyed on url only, so a change to autoPlay or forcePaused alone does not
        // reload the media. An empty url leaves the player without a source.
        if (url.isNotEmpty() && !isReleased.value) {
            val mediaItem = MediaItem.fromUri(Uri.parse(url))
            player.setMediaItem(mediaItem)
            player.prepare()
            // When forcePaused is true at load time, playback is not requested here; the
            // forcePaused effect requests it later when the flag turns false.
            if (autoPlay && !forcePaused) {
                player.playWhenReady = true
                VideoPlayerManager.onStartPlay(player)
            }
        }
    }

    // 外部强制暂停 / 继续
    LaunchedEffect(forcePaused) {
        // On first composition this effect also runs, so with autoPlay true and forcePaused false
        // both effects request playback.
        if (isReleased.value) return@LaunchedEffect
        if (forcePaused) {
            if (player.isPlaying) {
                player.pause()
            }
        } else {
            // 若外部要求不暂停且 autoPlay 要播放，则确保播放
            if (autoPlay) {
                player.playWhenReady = true
                VideoPlayerManager.onStartPlay(player)
            }
        }
    }

    // 轻点暂停 / 播放处理
    val interactionSource = remember { MutableInteractionSource() }

    // Box 样式
    val boxModifier = modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(radius))

    // PlayerView 尺寸样式
    val playerModifier = if (isAutoSize) {
        // The ratio comes from the cache or from the hidden preview load. Until then a fixed
        // fallback width-to-height ratio is used, and height follows from the available width.
        Modifier
            .fillMaxWidth()
            .aspectRatio(autoRatio.value ?: (300f / 186f), matchHeightConstraintsFirst = false)
    } else {
        Modifier.fillMaxSize()
    }

    // Passing null as the indication removes the ripple. onBoxClick fires on every tap, while play
    // and pause are toggled only when canClick is true.
    Box(
        modifier = boxModifier.background(Color(0xFF2B2B2B)).clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = {
                onBoxClick?.invoke()
                // 点击切换播放/暂停
                if (canClick && !isReleased.value) {
                    if (player.isPlaying) player.pause() else player.play()
                }
            }),
    ) {

        // AutoSize 模式: 利用 dummy AsyncImage 自动计算比例
        if (isAutoSize && previewUri != null) {
            // A small decode size is enough because only the width-to-height ratio is read; the
            // image is drawn with alpha 0.
            val request = ImageRequest.Builder(context).data(previewUri).size(200, 320) // dummy 加载低分辨率用作比例探测
                .build()

            // 隐藏显示，用于尺寸推导
            AsyncImage(
                model = request,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().alpha(0f),
                onSuccess = {
                    val w = it.painter.intrinsicSize.width
                    val h = it.painter.intrinsicSize.height
                    if (!w.isInfinite() && !h.isInfinite() && w > 0 && h > 0) {
                        // For example, a 720×1280 result gives 0.5625, so a 360dp-wide player
                        // becomes 640dp tall.
                        val ratio = (w / h)
                        autoRatio.value = ratio
                        previewKey?.let { VideoRatioCache.put(it, ratio) }
                    }
                },
            )
        }

        // 主播放器显示
        AndroidView(factory = { ctx ->
            // 直接创建视图，由外部动画或 Compose 控制显示
            PlayerView(ctx).apply {
                // The factory runs once, so later changes to showControls are not applied to the
                // existing view.
                setPlayer(player)
                useController = showControls
                // The controller starts hidden even when showControls is true; it appears on user
                // interaction.
                hideController()
                // Keeping content on reset leaves the last frame visible instead of a blank
                // surface when the player is reset.
                setKeepContentOnPlayerReset(true)
                // ZOOM fills the view and crops the overflow, matching the Crop scaling of the
                // preview image.
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM // 或者 FILL/ZOOM 根据需求
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }, modifier = playerModifier.then(if (!hasFirstFrame.value) Modifier.alpha(0f) else Modifier))


        // 过渡时显示 preview（若提供）
        if (previewUri != null && !hasFirstFrame.value) {
            // Drawn after the player in the Box, so it sits on top of it and uses the same size
            // modifier; it is removed once hasFirstFrame becomes true.
            AsyncImage(
                modifier = playerModifier,
                model = ImageRequest.Builder(context).data(previewUri).size(400, 650).build(),
                contentDescription = null,
                contentScale = ContentScale.Crop,
            )
        }

        // 播放按钮图标（全局静态图），在 !isPlaying 时显示
        if (!isPlaying.value && playIcon != null) {
            // An Int is treated as a drawable resource id; any other value is passed to Coil as an
            // image model.
            when (playIcon) {
                is Int -> {
                    Image(
                        painter = painterResource(id = playIcon),
                        contentDescription = "play",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(playIconSize),
                    )
                }

                else -> {
                    // Coil loads this asynchronously, so a remote icon may appear a moment after
                    // playback stops.
                    AsyncImage(
                        model = playIcon, contentDescription = "play", modifier = Modifier
                            .align(Alignment.Center)
                            .size(playIconSize)
                    )
                }
            }
        }
    }
}
