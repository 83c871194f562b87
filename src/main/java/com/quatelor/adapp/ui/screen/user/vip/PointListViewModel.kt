/*
 * Exposes point records and a loading flag for the point list screen, with a first load started at
 * construction.
 */
package com.quatelor.adapp.ui.screen.user.vip

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PointListViewModel : ViewModel() {

    private val _records = MutableStateFlow<List<PointRecord>>(emptyList())
    val records: StateFlow<List<PointRecord>> = _records.asStateFlow()

    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    init {
        loadRecords()
    }

    fun loadRecords() {
        viewModelScope.launch {
            // Set before the work so a repeated call shows loading again.
            _isLoading.value = true
            // The block yields an empty list, so each call leaves records empty, and a failure
            // also resets them to empty.
            runCatching { emptyList<PointRecord>() }
                .onSuccess { list -> _records.value = list }
                .onFailure { _records.value = emptyList() }
            _isLoading.value = false
        }
    }
}
