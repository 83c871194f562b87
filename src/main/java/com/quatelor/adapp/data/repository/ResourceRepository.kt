/*
 * Process-wide singleton that wraps the resource, category, like/collect, work-record and
 * resource-collection API calls, each run through execute from BaseRepository. It also keeps three
 * in-memory lists: all resources, the category tree and the user's like/collect records. Each list
 * is seeded from JSON cached in Preferences and replaced by server data when a fetch succeeds.
 * initData fills the lists at startup, and helpers such as getResource, getCategoryChild and
 * isLike read them. getResourceSync waits for the lists, and likeResource refreshes the user
 * records before reporting the new state.
 */
package com.quatelor.adapp.data.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quatelor.adapp.data.api.ApiService
import com.quatelor.adapp.data.model.CategoryNode
import com.quatelor.adapp.data.model.CollLick
import com.quatelor.adapp.data.model.CollLickParams
import com.quatelor.adapp.data.model.DataResource
import com.quatelor.adapp.data.model.ListData
import com.quatelor.adapp.data.model.ResourceCollection
import com.quatelor.adapp.data.model.ResourceCollectionParams
import com.quatelor.adapp.data.model.ResourceCollectionQuery
import com.quatelor.adapp.data.model.TaskRecord
import com.quatelor.adapp.data.network.BaseRepository
import com.quatelor.adapp.data.network.NetworkModule
import com.quatelor.adapp.util.Clog
import com.quatelor.adapp.util.Preferences
import java.lang.reflect.Type
import kotlinx.coroutines.delay

object ResourceRepository : BaseRepository() {
    private const val CACHE_ALL_RESOURCE = "all_resource"
    private const val CACHE_ALL_CATE = "all_cate"
    private const val CACHE_ALL_USER_RESOURCE = "all_user_resource"

    private val api = NetworkModule.createService(ApiService::class.java)
    private val gson = Gson()

    @Volatile
    var allResource: List<DataResource> = emptyList()
        private set

    @Volatile
    var allCate: List<CategoryNode> = emptyList()
        private set

    @Volatile
    var allUserResource: List<CollLick> = emptyList()
        private set

    suspend fun getCateList(): ListData<List<CategoryNode>> = execute { api.getCateList() }

    suspend fun getResourceList(categoryIds: String? = null): ListData<List<DataResource>> =
        execute { api.getResourceList(categoryIds, 2) }

    suspend fun resourceLike(pcrId: String): DataResource =
        execute { api.resourceLike(CollLickParams(pcrId)) }

    suspend fun resourceCollect(pcrId: String): DataResource =
        execute { api.resourceCollect(CollLickParams(pcrId)) }

    suspend fun collLickList(): List<CollLick> = execute { api.collLickList() }

    suspend fun getWorkList(pageNum: Int, pageSize: Int, typeList: String, tableName: String): List<TaskRecord> =
        execute {
            api.getWorkList(
                mapOf(
                    "pageNum" to "$pageNum",
                    "pageSize" to "$pageSize",
                    "typeList" to typeList,
                    "tableName" to tableName
                )
            )
        }

    suspend fun getWorkDetails(id: String): TaskRecord =
        execute { api.getWorkDetails(id) }

    /**
     * Ids are joined with commas, so ["a","b"] is sent as "a,b" and an empty list as an empty
     * string.
     */
    suspend fun deleteWork(ids: List<String>): String =
        execute { api.deleteWork(ids.joinToString(",")) }

    suspend fun addResourceCollection(params: ResourceCollectionParams): String =
        execute { api.addResourceCollection(params) }

    suspend fun editResourceCollection(params: ResourceCollectionParams): String =
        execute { api.editResourceCollection(params) }

    suspend fun deleteResourceCollection(ids: List<String>): String =
        execute { api.deleteResourceCollection(ids.joinToString(",")) }

    suspend fun getResourceCollection(query: ResourceCollectionQuery): List<ResourceCollection> =
        execute {
            api.getResourceCollection(
                buildMap {
                    query.id?.let { put("id", it) }
                    query.title?.let { put("title", it) }
                    query.pageNum?.let { put("pageNum", "$it") }
                    query.pageSize?.let { put("pageSize", "$it") }
                }
            )
        }

    suspend fun initData() {
        val token = Preferences.getString("token", "")
        // User records load only when a non-empty token is saved. The loads run one after another,
        // and each is wrapped in runCatching so one failure does not stop the rest.
        if (token.isNotEmpty()) runCatching { getAllUserResource() }
        runCatching { getAllResource() }
        runCatching { getAllCategory() }
    }

    suspend fun getAllResource(): List<DataResource> {
        val type = object : TypeToken<List<DataResource>>() {}.type
        // The cache is read first, so allResource still holds the last saved data if the network
        // call below fails.
        allResource = readCache(CACHE_ALL_RESOURCE, type)
        return try {
            val list = getResourceList().list.orEmpty()
            // An empty server list keeps the cached list and leaves the stored cache untouched, so
            // an empty response never wipes saved data.
            if (list.isNotEmpty()) {
                allResource = list.sortedBy { it.sortOrder }
                Preferences.putString(CACHE_ALL_RESOURCE, gson.toJson(allResource))
            }
            allResource
        } catch (e: Exception) {
            Clog.e("getAllResource failed", e)
            allResource
        }
    }

    suspend fun getAllCategory(): List<CategoryNode> {
        val type = object : TypeToken<List<CategoryNode>>() {}.type
        allCate = readCache(CACHE_ALL_CATE, type)
        return try {
            val list = getCateList().list.orEmpty()
            if (list.isNotEmpty()) {
                allCate = list.sortedBy { it.sortOrder }
                Preferences.putString(CACHE_ALL_CATE, gson.toJson(allCate))
            }
            allCate
        } catch (e: Exception) {
            Clog.e("getAllCategory failed", e)
            allCate
        }
    }

    suspend fun getAllUserResource(): List<CollLick> {
        // Unlike the other two loaders, a successful result is used even when empty, and the cache
        // is read only on failure.
        allUserResource = try {
            collLickList()
        } catch (e: Exception) {
            Clog.e("getAllUserResource failed, fallback to cache", e)
            val type = object : TypeToken<List<CollLick>>() {}.type
            readCache(CACHE_ALL_USER_RESOURCE, type)
        }

        // The cache is written on every call, including after the fallback, when it simply
        // rewrites what was just read.
        Preferences.putString(CACHE_ALL_USER_RESOURCE, gson.toJson(allUserResource))
        return allUserResource
    }

    fun findByCategoryId(
        nodes: List<CategoryNode>,
        categoryId: String? = null,
        title: String? = null
    ): CategoryNode? {
        // Depth-first, pre-order search: a node is tested before its children and the first match
        // wins. If both criteria are given, either one may match. If both are null, the result is
        // null.
        nodes.forEach { node ->
            if (categoryId != null && node.categoryId == categoryId) return node
            if (title != null && node.title == title) return node

            val children = node.children
            if (!children.isNullOrEmpty()) {
                findByCategoryId(children, categoryId, title)?.let { return it }
            }
        }
        return null
    }

    suspend fun getCategoryChild(categoryId: String): List<CategoryNode> {
        // An empty id returns the whole top-level tree.
        if (categoryId.isEmpty()) return allCate

        if (allCate.isEmpty()) {
            // Categories load lazily only when nothing is held yet. A failure is ignored, so
            // allCate may still be empty below.
            runCatching { getAllCategory() }
        }

        // An unknown id, or a node whose children is null, falls back to the top-level list. A
        // node with an empty children list yields an empty list instead.
        return findByCategoryId(allCate, categoryId)
            ?.children
            ?.sortedBy { it.sortOrder }
            ?: allCate
    }

    fun getResource(categoryId: String): List<DataResource> {
        if (allResource.isEmpty()) return emptyList()
        if (categoryId.isEmpty()) return allResource
        return allResource.filter { it.categoryId == categoryId }
    }

    fun getResourceByTitle(title: String): List<DataResource> {
        if (title.isEmpty()) return allResource
        // The title is resolved to a category node, and only resources with exactly that node's
        // categoryId are returned; descendants are not included.
        return findByCategoryId(allCate, title = title)?.let { getResource(it.categoryId) }
            ?: emptyList()
    }

    // Waits up to 3 s for resources and categories to be loaded.
    suspend fun getResourceSync(categoryId: String? = null): List<DataResource> {
        val start = System.currentTimeMillis()
        // Polls every 200 ms using a suspending delay that does not block the thread. After the
        // timeout it returns whatever is loaded, which may be empty; for example, if categories
        // never arrive, the loop exits after about 3 s.
        while (allResource.isEmpty() || allCate.isEmpty()) {
            if (System.currentTimeMillis() - start >= 3_000) break
            delay(200)
        }
        // A null or empty id returns every resource.
        return categoryId?.takeIf { it.isNotEmpty() }?.let(::getResource) ?: allResource
    }

    fun isLike(pcrId: String, type: Int = 0): Boolean {
        val collect = allUserResource.firstOrNull { it.pcrId == pcrId } ?: return false
        // Type 1 reads the collect flag and any other type reads the like flag. Without a record
        // for pcrId, the answer is false.
        return if (type == 1) collect.userCollect == 1 else collect.userLike == 1
    }

    suspend fun likeResource(pcrId: String, type: Int = 0): Boolean {
        // The state is read from the returned resource's id after refreshing the user records. If
        // that refresh fails, isLike checks the previous list.
        val hit = if (type == 1) resourceCollect(pcrId) else resourceLike(pcrId)
        runCatching { getAllUserResource() }
        return isLike(hit.id, type)
    }

    private fun <T> readCache(key: String, type: Type): List<T> {
        val raw = Preferences.getString(key, "")
        // A missing cache, JSON that Gson turns into null, or a parse error all give an empty
        // list.
        if (raw.isEmpty()) return emptyList()
        return try {
            gson.fromJson<List<T>>(raw, type) ?: emptyList()
        } catch (e: Exception) {
            Clog.e("readCache $key failed", e)
            emptyList()
        }
    }
}
