/*
 * Holds the home screen's category feed state. On creation it repeatedly fetches the category
 * tree, finds one fixed node by id, and loads and shuffles the resources of each of its children
 * into cateList. current selects the category being shown, and visibleCount caps how many of its
 * items are displayed; loadMore raises that cap one page at a time. toggleCurrent switches between
 * indexes 0 and 1 and loads the chosen category if it is still empty. Image aspect ratios of
 * loaded items are decoded in the background into two ratio caches.
 */
package com.quatelor.adapp.ui.screen.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coil.Coil
import coil.request.ImageRequest
import com.quatelor.adapp.data.model.CategoryNode
import com.quatelor.adapp.data.model.DataResource
import com.quatelor.adapp.data.repository.ResourceRepository
import com.quatelor.adapp.ui.components.ImageRatioCache
import com.quatelor.adapp.ui.components.VideoRatioCache
import com.quatelor.adapp.util.Clog
import com.quatelor.adapp.util.GlobalData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {

    private val _cateList = MutableStateFlow<List<CategoryNode>>(emptyList())
    val cateList: StateFlow<List<CategoryNode>> = _cateList.asStateFlow()

    private val _current = MutableStateFlow(0)
    val current: StateFlow<Int> = _current.asStateFlow()

    /**
     * Starts at 0 and is set to 1 by toggleCurrent; nothing here sets it back.
     */
    private val _showCurrent = MutableStateFlow(0)
    val showCurrent: StateFlow<Int> = _showCurrent.asStateFlow()

    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _visibleCount = MutableStateFlow(PAGE_SIZE)
    val visibleCount: StateFlow<Int> = _visibleCount.asStateFlow()

    /**
     * Time of the last accepted toggle, in epoch milliseconds, used for the debounce.
     */
    private var lastToggleTime: Long = 0L

    init { getData() }

    fun toggleCurrent() {
        val now = System.currentTimeMillis()
        // Example: after a toggle accepted at 1000 ms, a call at 1200 ms is ignored because 200 <
        // 300, while a call at 1300 ms goes through.
        if (now - lastToggleTime < TOGGLE_DEBOUNCE_MS) return
        lastToggleTime = now

        _showCurrent.value = 1
        val newIdx = if (_current.value == 0) 1 else 0
        _current.value = newIdx
        // The newly selected category starts again from its first page.
        _visibleCount.value = PAGE_SIZE
        ensureCategoryLoaded(newIdx)
    }

    fun ensureCategoryLoaded(index: Int) {
        val cat = _cateList.value.getOrNull(index) ?: return
        // Categories that already have items are skipped. A null or empty list is fetched again on
        // every call, including after an empty response.
        if (!cat.list.isNullOrEmpty()) return

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = ResourceRepository.getResourceList(cat.categoryId)
                val shuffled = shuffle(response.list ?: emptyList())
                // update swaps only the entry at index in a fresh copy, so the published list is
                // never changed in place.
                _cateList.update { list -> list.toMutableList().also { it[index] = cat.copy(list = shuffled) } }
                // Paging is reset only if the loaded category is still the one on screen.
                if (_current.value == index) _visibleCount.value = PAGE_SIZE
                prefetchRatios(shuffled)
            } catch (e: Exception) {
                Clog.e("HomeViewModel ensureCategoryLoaded failed", e)
            }
        }
    }

    /** 显示更多：逐步增加可见数量 */
    fun loadMore() {
        val cur = _current.value
        val list = _cateList.value.getOrNull(cur)?.list ?: return
        val cur_visible = _visibleCount.value
        // Example: with 30 items and 24 visible, the count becomes 36 capped to 30; once it
        // reaches 30, further calls change nothing.
        if (cur_visible < list.size) {
            _visibleCount.value = (cur_visible + PAGE_SIZE).coerceAtMost(list.size)
        }
    }

    /** Pre-fetch Coil image dimensions for up to 60 loaded items */
    private fun prefetchRatios(items: List<DataResource>) {
        if (items.isEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            // Only the first 60 items are decoded, sequentially on this one coroutine.
            items.take(60).forEach { item ->
                try {
                    val url = item.resourcePreviewUrl
                    if (url.isNullOrEmpty()) return@forEach
                    // URLs already present in either cache are not requested again.
                    if (ImageRatioCache.get(url) != null || VideoRatioCache.get(url) != null) return@forEach
                    val ctx = GlobalData.appContext()
                    val request = ImageRequest.Builder(ctx)
                        .data(url)
                        .size(400, 650) // small decode size
                        .build()
                    val result = Coil.imageLoader(ctx).execute(request)
                    val drawable = result.drawable ?: return@forEach
                    val w = drawable.intrinsicWidth
                    val h = drawable.intrinsicHeight
                    if (w > 0 && h > 0) {
                        // The image cache keeps height/width and the video cache keeps
                        // width/height. For example, a 400x600 drawable stores 1.5 and about
                        // 0.667.
                        ImageRatioCache.put(url, h.toFloat() / w.toFloat())
                        VideoRatioCache.put(url, w.toFloat() / h.toFloat())
                    }
                } catch (_: Throwable) {}
            }
        }
    }

    fun getData() {
        viewModelScope.launch(Dispatchers.IO) {
            var attempts = 0
            // Up to 20 attempts, 200 ms apart. The loop stops as soon as cateList is non-empty.
            while (_cateList.value.isEmpty() && attempts < 20) {
                try {
                    val rootCats = ResourceRepository.getCateList().list ?: emptyList()
                    val targetNode = findNodeById(rootCats, "2090750497029689346")
                    val children = targetNode?.children ?: emptyList()
                    if (children.isNotEmpty()) {
                        // This unfiltered list only acts as a gate: its items are never stored,
                        // but it must be non-empty before the children are loaded.
                        val allResp = ResourceRepository.getResourceList(null)
                        if (!allResp.list.isNullOrEmpty()) {
                            val tempLists = mutableListOf<CategoryNode>()
                            children.forEach { child ->
                                val resources = ResourceRepository.getResourceList(child.categoryId).list ?: emptyList()
                                val updated = child.copy(list = shuffle(resources))
                                tempLists.add(updated)
                            }

                            _cateList.value = tempLists
                            val allItems = tempLists.flatMap { it.list ?: emptyList() }
                            prefetchRatios(allItems)
                        }
                    }
                } catch (e: Exception) {
                    Clog.e("HomeViewModel getData failed", e)
                }
                if (_cateList.value.isEmpty()) { attempts++; delay(200) }
            }
            // Cleared both after success and after the attempts run out, so cateList can still be
            // empty at this point.
            _isLoading.value = false
        }
    }

    /**
     * Depth-first search that returns the first node in list order whose categoryId matches, or
     * null.
     */
    private fun findNodeById(list: List<CategoryNode>, id: String): CategoryNode? {
        for (node in list) {
            if (node.categoryId == id) return node
            if (!node.children.isNullOrEmpty()) {
                val found = findNodeById(node.children, id)
                if (found != null) return found
            }
        }
        return null
    }

    private fun <T> shuffle(arr: List<T>): List<T> {
        val l = arr.toMutableList()
        // Fisher–Yates shuffle over a copy, so the input list is left unchanged.
        for (i in l.size - 1 downTo 1) {
            val j = (0..i).random()
            // also runs after l[i] has been read, so this swaps l[i] and l[j].
            l[j] = l[i].also { l[i] = l[j] }
        }
        return l
    }

    companion object {
        /** 每页增量 */
        const val PAGE_SIZE = 12
        /** Toggle 防抖间隔 (ms) */
        const val TOGGLE_DEBOUNCE_MS = 300L
    }
}
