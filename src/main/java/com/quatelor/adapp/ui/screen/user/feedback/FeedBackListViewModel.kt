/*
 * Holds the feedback history list and a loading flag as read-only flows, fetching the list from
 * UserRepository at construction and on each loadFeedBackList call. A null list or a thrown error
 * both leave an empty list, and loading is cleared either way.
 */
package com.quatelor.adapp.ui.screen.user.feedback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quatelor.adapp.data.model.FeedListItem
import com.quatelor.adapp.data.repository.UserRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FeedBackListViewModel : ViewModel() {

    private val _feedList = MutableStateFlow<List<FeedListItem>>(emptyList())
    val feedList = _feedList.asStateFlow()

    /**
     * Starts true so the first render already shows loading while the init fetch is pending.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading = _isLoading.asStateFlow()

    init {
        loadFeedBackList()
    }

    fun loadFeedBackList() {
        viewModelScope.launch {
            _isLoading.value = true
            runCatching {
                UserRepository.getFeedBackList()
            }.onSuccess { result ->
                _feedList.value = result.list ?: emptyList()
            }.onFailure {
                _feedList.value = emptyList()
            }
            _isLoading.value = false
        }
    }
}
