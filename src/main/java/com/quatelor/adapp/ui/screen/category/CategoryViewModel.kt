/*
 * Loads a category tree and a resource list from ResourceRepository, groups the resources under
 * the children of one fixed root node, and publishes the result through categoryState. Loading
 * runs on the IO dispatcher and retries until a non-empty result is built. Chosen lists and nodes
 * are passed on by writing them as Gson JSON into Preferences under the companion keys, and the
 * matching read methods parse them back. Like status is held in userLickMap, which is rebuilt from
 * the repository before each lookup.
 */
package com.quatelor.adapp.ui.screen.category

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quatelor.adapp.data.model.CategoryNode
import com.quatelor.adapp.data.model.DataResource
import com.quatelor.adapp.data.repository.ResourceRepository
import com.quatelor.adapp.util.Clog
import com.quatelor.adapp.util.Preferences

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CategoryViewModel : ViewModel() {

    private val _categoryState = MutableStateFlow(CategoryUiState())
    val categoryState: StateFlow<CategoryUiState> = _categoryState.asStateFlow()

    private val gson = Gson()
    /**
     * Resource id to liked flag; null until refreshLickMap first runs, which isLike and
     * likeResource always call before reading it.
     */
    private var userLickMap: Map<String, Boolean>? = null

    /**
     * 请求分类+资源数据，为空或失败则每 200ms 重试，最多尝试 50 次，成功后按“标签”组装到 cateList
     */
    fun loadCategoryData() {
        // Skips reloading when data is already present and no load is running; an empty or null
        // list always triggers a new load.
        if (!_categoryState.value.cateList.isNullOrEmpty() && !_categoryState.value.isLoading) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            _categoryState.value = _categoryState.value.copy(isLoading = true, error = null)
            // Up to 50 attempts with a 200 ms pause after each miss, so a full failure takes at
            // least about 10 seconds before the final error.
            repeat(50) {
                try {
                    val cateTabList = fetchCateListWithResources()
                    if (cateTabList.isNotEmpty()) {
                        _categoryState.value =
                            _categoryState.value.copy(
                                cateList = cateTabList,
                                isLoading = false,
                                error = null,
                            )
                        return@launch
                    }
                } catch (e: Exception) {
                    Clog.e("loadCategoryData error", e)
                    // The error is shown while isLoading stays true; a later attempt may still
                    // succeed and clear it.
                    _categoryState.value =
                        _categoryState.value.copy(
                            error = "加载失败: ${e.javaClass.simpleName} ${e.message.orEmpty()}",
                        )
                }
                delay(200)
            }
            _categoryState.value =
                _categoryState.value.copy(isLoading = false, error = "加载失败")
        }
    }

    /**
     * 切换分类 TAB，index 从0开始
     */
    fun selectTab(index: Int) {
        _categoryState.value = _categoryState.value.copy(currentTab = index)
    }

    /**
     * 请求分类数据(标签)
     * 请求资源数据
     * 组装：按“标签”隔离组装（标签 -> 分类 -> 资源）
     */
    private suspend fun fetchCateListWithResources(): List<CategoryNode> {
        // 请求分类数据，在分类树中查找“标签”根节点，其子节点按 sortOrder 排序
        val tagList =
            findNodeById(ResourceRepository.getCateList().list.orEmpty(), "2090750607545405442")
                ?.children?.sortedBy { it.sortOrder } ?: listOf()
        // 请求资源数据(含“详细资源”)
        val amList =
            runCatching { ResourceRepository.getResourceList(null).list.orEmpty() }.getOrDefault(emptyList())
        // An empty result makes the caller retry; a failed resource request became an empty list
        // above, but a failed category request throws to the caller's catch.
        if (tagList.isEmpty() || amList.isEmpty()) return emptyList()
        // 转化数据
        return tagList.map { tagNode ->// 按“标签”组装
            tagNode.copy(
                children = tagNode.children.orEmpty().map { categoryNode ->
                    categoryNode.copy(
                        list = shuffle(amList.filter { amNode ->
                            amNode.categoryId == categoryNode.categoryId
                        })
                    )
                }
            )
        }
    }

    /**
     * 在分类树中递归查找 categoryId 匹配的节点
     */
    private fun findNodeById(list: List<CategoryNode>, id: String): CategoryNode? {
        // Depth-first, parent before children, returning the first match in list order.
        for (node in list) {
            if (node.categoryId == id) return node
            val children = node.children
            if (!children.isNullOrEmpty()) {
                val found = findNodeById(children, id)
                if (found != null) return found
            }
        }
        return null
    }

    /**
     * 把从 index 开始重排后的 list 和起始 index 0 写入 Preferences
     */
    fun saveDetailNode(
        item: CategoryNode,
        index: Int,
    ) {
        val data = item.list.orEmpty()
        if (data.isEmpty()) return

        // Rotates so the chosen item comes first: four items with index 2 give order 2,3,0,1; an
        // index of 9 is clamped to 3.
        val safeIndex = index.coerceIn(0, data.size - 1)
        val list = ArrayList<DataResource>().apply {
            addAll(data.subList(safeIndex, data.size))
            if (safeIndex > 0) {
                addAll(data.subList(0, safeIndex))
            }
        }

        Preferences.putString(PENDING_RESOURCE_LIST, gson.toJson(list))
        // Always 0, since the rotation already put the chosen item first.
        Preferences.putInt(PENDING_RESOURCE_INDEX, 0)
    }

    /**
     * 读取已保存的 resourceList
     */
    fun readDetailList(): List<DataResource> {
        val json = Preferences.getString(PENDING_RESOURCE_LIST, "")
        // Missing or unparsable data both yield an empty list rather than an error.
        if (json.isEmpty()) return emptyList()
        return runCatching {
            gson.fromJson<List<DataResource>>(json, object : TypeToken<List<DataResource>>() {}.type)
        }.getOrDefault(emptyList())
    }

    /**
     * 保存 MoreList 参数
     */
    fun saveMoreListNode(node: CategoryNode) {
        Preferences.putString(PENDING_MORE_NODE, gson.toJson(node))
    }

    /**
     * 读取已保存的 MoreList 参数
     */
    fun readMoreListNode(): CategoryNode? {
        val json = Preferences.getString(PENDING_MORE_NODE, "")
        if (json.isEmpty()) return null
        // Returns null on bad JSON as well as when nothing was saved.
        return runCatching { gson.fromJson(json, CategoryNode::class.java) }.getOrNull()
    }

    /**
     * 检查用户是否喜爱此资源
     */
    suspend fun isLike(pcrId: String): Boolean {
        // Reloads the whole map on each call; ids not in it count as not liked.
        refreshLickMap()
        return userLickMap!![pcrId] ?: false
    }

    /**
     * 点击用户喜爱此资源
     */
    suspend fun likeResource(pcrId: String): Boolean {
        val resource = ResourceRepository.resourceLike(pcrId)
        refreshLickMap()
        // Prefers the freshly reloaded map, falling back to the userLike field of the resource
        // returned by the like call.
        return userLickMap!![resource.id] ?: (resource.userLike == 1)
    }

    private suspend fun refreshLickMap(): Map<String, Boolean> =
        ResourceRepository.getAllUserResource()
            .associate {
                it.pcrId to (it.userLike == 1)
            }
            .also { userLickMap = it }

    companion object {
        const val PENDING_RESOURCE_LIST = "pending_resource_list"
        const val PENDING_RESOURCE_INDEX = "pending_resource_index"
        const val PENDING_MORE_NODE = "pending_more_node"
    }
}
