/*
 * Loads product info once when created and exposes it to an about screen, along with a loading
 * flag and a flag for showing a dialog; loadProductInfo runs from init, so isLoading starts true.
 */
package com.quatelor.adapp.ui.screen.user

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quatelor.adapp.data.model.ProductInfo
import com.quatelor.adapp.data.repository.UserRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AboutUsViewModel : ViewModel() {

    private val _productInfo = MutableStateFlow<ProductInfo?>(null)
    val productInfo: StateFlow<ProductInfo?> = _productInfo.asStateFlow()

    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _showBeianDialog = MutableStateFlow(false)
    val showBeianDialog: StateFlow<Boolean> = _showBeianDialog.asStateFlow()

    init {
        loadProductInfo()
    }

    private fun loadProductInfo() {
        viewModelScope.launch {
            runCatching { UserRepository.getProductInfo() }
                .onSuccess { _productInfo.value = it }
                .onFailure { _productInfo.value = null }
            // This runs after both success and failure, so a failed fetch ends loading and leaves
            // productInfo null.
            _isLoading.value = false
        }
    }

    fun showBeianDialog() {
        _showBeianDialog.value = true
    }

    fun dismissBeianDialog() {
        _showBeianDialog.value = false
    }
}
