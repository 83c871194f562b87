/*
 * Decides whether the compare screen runs in free mode from the free config fetched from
 * UserRepository. Loading starts true and the config is fetched once, at construction.
 */
package com.quatelor.adapp.ui.screen.user.vip

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quatelor.adapp.data.repository.UserRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CompareViewModel : ViewModel() {

    /**
     * Stays false until the config arrives and whenever the fetch fails.
     */
    private val _isFreeMode = MutableStateFlow(false)
    val isFreeMode: StateFlow<Boolean> = _isFreeMode.asStateFlow()

    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    init {
        loadConfig()
    }

    private fun loadConfig() {
        viewModelScope.launch {
            runCatching { UserRepository.getConfigFree() }
                .onSuccess { config ->
                    val isAvailable = config.requestUrl.contains("/vol/dance/v2/more/param/video")
                    _isFreeMode.value = isAvailable
                }
                .onFailure {
                    _isFreeMode.value = false
                }
            // Cleared after either branch, so the screen never stays in the loading state once the
            // coroutine finishes.
            _isLoading.value = false
        }
    }
}
