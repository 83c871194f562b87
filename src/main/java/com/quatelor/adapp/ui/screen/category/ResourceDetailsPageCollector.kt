/*
 * Collects pager indices and, at the last loaded item, advances the shared page counter before
 * calling getData with it.
 */
package com.quatelor.adapp.ui.screen.category

import android.content.Context
import androidx.compose.runtime.MutableState
import com.quatelor.adapp.data.model.DataResource
import kotlinx.coroutines.flow.FlowCollector

private class ResourceDetailsPageCollector(
    private val showData: MutableState<List<DataResource>>,
    private val pageNum: MutableState<Int>,
    private val dataList: List<DataResource>,
    private val context: Context
) : FlowCollector<Int> {
    // Loads the next page once the pager reaches the last shown item.
    override suspend fun emit(value: Int) {
        // Empty lists never trigger; with 10 items, index 9 or higher does.
        if (showData.value.isNotEmpty() && value >= showData.value.size - 1) {
            // Incremented first so getData receives the new page number.
            pageNum.value = pageNum.value + 1
            getData(dataList, context, pageNum, showData, false)
        }
    }
}
