/*
 * Keeps a pool of reusable ExoPlayer instances that read media through the data source factory
 * from VideoCacheManager, and limits how many play at once. Callers take a player with acquire,
 * report each start with onStartPlay, and hand it back with recycle or onRelease. The idle queue
 * and the active list are shared state, guarded by locking on the object.
 */
package com.quatelor.adapp.util

import android.content.Context
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource

/**
 * 视频播放器池管理器：播放器复用
 * - 维护一个可复用的 ExoPlayer 池
 * - 播放槽位线程安全
 * - 支持多播放：最多 MAX_ACTIVE 条同时播放，其余全部暂停
 */
object VideoPlayerManager {
    
    /** 最多同时播放的视频数量 */
    const val MAX_ACTIVE = 2
    
    /** 播放器池大小 */
    private const val POOL_SIZE = 4
    
    // 空闲播放器池
    private val idlePlayers = ArrayDeque<ExoPlayer>()
    // 正在播放的播放器列表
    private val activePlayers = mutableListOf<ExoPlayer>()
    
    /**
     * 创建一个新的 ExoPlayer
     */
    private fun createPlayer(context: Context): ExoPlayer {
        // Playback starts once 1 s is buffered, or 1.5 s after a rebuffer; loading fills to 5 s
        // and resumes below 2 s.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                2000,  // minBufferMs
                5000,  // maxBufferMs
                1000,  // bufferForPlaybackMs
                1500   // bufferForPlaybackAfterRebufferMs
            )
            .build()
        
        val dataSourceFactory = VideoCacheManager.cacheDataSourceFactory(context)
        val mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
        
        return ExoPlayer.Builder(context.applicationContext)
            .setMediaSourceFactory(mediaSourceFactory)
            .setLoadControl(loadControl)
            .build()
    }
    
    /**
     * 获取或创建一个播放器
     */
    fun acquire(context: Context): ExoPlayer {
        synchronized(this) {
            val recycled = idlePlayers.removeFirstOrNull()
            if (recycled != null) {
                // A reused player stays paused until the caller starts it.
                runCatching { recycled.playWhenReady = false }
                return recycled
            }
            return createPlayer(context)
        }
    }
    
    /**
     * 播放器开始播放 — 超出上限的旧播放器移出列表并暂停
     */
    fun onStartPlay(player: ExoPlayer) {
        synchronized(this) {
            // Removing then re-adding moves a restarted player to the newest end, so restarting B
            // in [B, C] gives [C, B] without trimming.
            activePlayers.remove(player)
            activePlayers.add(player)
            // With [A, B] active and C starting, the list becomes [A, B, C]. A is removed, and
            // paused if still set to play, leaving [B, C].
            while (activePlayers.size > MAX_ACTIVE) {
                // The oldest entry leaves the list even when it is not playing. One still set to
                // play, buffering or playing, is paused so it cannot start untracked.
                val oldest = activePlayers.removeAt(0)
                runCatching {
                    if (oldest.playWhenReady) {
                        oldest.pause()
                    }
                }
            }
        }
    }
    
    /**
     * 回收播放器到空闲池
     */
    fun recycle(player: ExoPlayer) {
        synchronized(this) {
            activePlayers.remove(player)
            // Stopping and clearing media leaves the player empty for its next acquire.
            runCatching {
                player.pause()
                player.stop()
                player.clearMediaItems()
            }
            // At most 4 players wait idle; a fifth recycled one is released.
            if (idlePlayers.size < POOL_SIZE) {
                idlePlayers.add(player)
            } else {
                runCatching { player.release() }
            }
        }
    }
    
    /**
     * 释放播放器（回收到空闲池）
     */
    fun onRelease(player: ExoPlayer) {
        recycle(player)
    }
    
    /**
     * 释放所有播放器
     */
    fun releaseAll() {
        synchronized(this) {
            // Only players held in these two lists are released here.
            activePlayers.forEach { runCatching { it.release() } }
            activePlayers.clear()
            idlePlayers.forEach { runCatching { it.release() } }
            idlePlayers.clear()
        }
    }
}
