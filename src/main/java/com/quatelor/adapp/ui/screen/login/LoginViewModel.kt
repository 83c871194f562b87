/*
 * Holds the state of a phone-number and SMS-code login screen as read-only StateFlows for the UI
 * to observe, each backed by a private mutable flow that only this class changes. The input
 * setters keep the phone and the code as digit-only strings of limited length. sendMsgCode checks
 * the phone, asks UserRepository for a code and, if the request succeeds, starts a 60-second
 * countdown that blocks resending. login checks the phone and the code, then calls
 * UserRepository.login and sets loginSuccess, which stays true until the screen calls
 * markLoginSuccessConsumed. Toasts report each validation result and each network outcome.
 */
package com.quatelor.adapp.ui.screen.login

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quatelor.adapp.data.repository.UserRepository
import com.quatelor.adapp.util.Clog
import com.quatelor.adapp.util.ToastUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LoginViewModel : ViewModel() {

    private val _phone = MutableStateFlow("")
    val phone: StateFlow<String> = _phone.asStateFlow()

    private val _code = MutableStateFlow("")
    val code: StateFlow<String> = _code.asStateFlow()

    /** 倒计时秒数，0 表示可获取 */
    private val _countdown = MutableStateFlow(0)
    val countdown: StateFlow<Int> = _countdown.asStateFlow()

    private val _codeRequested = MutableStateFlow(false)
    val codeRequested: StateFlow<Boolean> = _codeRequested.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _loginSuccess = MutableStateFlow(false)
    val loginSuccess: StateFlow<Boolean> = _loginSuccess.asStateFlow()

    private var countdownJob: Job? = null
    private var sendCodeJob: Job? = null

    fun updatePhone(value: String) {
        // Non-digits are removed before the cut to 11, so pasting "138-0013-8000x" gives
        // "13800138000".
        _phone.value = value.filter { it.isDigit() }.take(11)
    }

    fun updateCode(value: String) {
        // The cap of 6 matches the length that login requires.
        _code.value = value.filter { it.isDigit() }.take(6)
    }

    fun isValidPhone(): Boolean {
        val p = _phone.value
        if (p.isEmpty()) return false
        // Matches exactly 11 digits: a leading 1, then 3 to 9, then nine more digits.
        // "12345678901" fails on its second digit.
        return p.matches(Regex("^1[3-9]\\d{9}$"))
    }

    fun sendMsgCode(context: Context) {
        // A positive countdown or a request still in flight blocks resending; only 0 with none
        // pending allows a new code request.
        if (_countdown.value > 0 || sendCodeJob?.isActive == true) return
        if (_phone.value.isEmpty()) {
            ToastUtil.show(context, "请输入手机号")
            return
        }
        if (!isValidPhone()) {
            ToastUtil.show(context, "手机号有误，请重试")
            return
        }
        // Keeping the job lets the guard above reject taps while the request is still running,
        // before any countdown has started.
        sendCodeJob = viewModelScope.launch {
            try {
                // false 表示服务端拒绝：提示失败，不计时
                if (!UserRepository.sendMsgCode(_phone.value, 1)) {
                    ToastUtil.show(context, "验证码发送失败，请稍后重试")
                    return@launch
                }
                ToastUtil.show(context, "验证码已发送")
                _codeRequested.value = true
                startCountdown()
            } catch (e: Exception) {
                Clog.e("sendMsgCode failed", e)
                ToastUtil.show(context, "验证码发送失败，请稍后重试")
            }
        }
    }

    private fun startCountdown() {
        // Each call restarts the count at 60. Cancelling the old job first stops two loops from
        // decrementing the same counter.
        countdownJob?.cancel()
        _countdown.value = 60
        countdownJob = viewModelScope.launch {
            // The loop ends when the counter reaches 0, and 0 lets sendMsgCode send again.
            while (_countdown.value > 0) {
                delay(1000)
                _countdown.value--
            }
        }
    }

    fun login(context: Context) {
        if (_phone.value.isEmpty()) {
            ToastUtil.show(context, "请输入手机号")
            return
        }
        if (!isValidPhone()) {
            ToastUtil.show(context, "手机号有误，请重试")
            return
        }
        if (_code.value.length < 6) {
            ToastUtil.show(context, "请输入正确的验证码")
            return
        }
        // The flag stays true until the finally block clears it, whether the login succeeds, is
        // rejected or throws.
        _isLoading.value = true
        viewModelScope.launch {
            try {
                val success = UserRepository.login(_phone.value, _code.value)
                if (success) {
                    ToastUtil.show(context, "登录成功")
                    _loginSuccess.value = true
                } else {
                    ToastUtil.show(context, "登录失败，请检查验证码")
                }
            } catch (e: Exception) {
                Clog.e("login failed", e)
                ToastUtil.show(context, "登录失败，请稍后重试")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * loginSuccess acts as a one-shot event. Clearing it stops a screen that collects the flow
     * again from reacting to the same success twice.
     */
    fun markLoginSuccessConsumed() {
        _loginSuccess.value = false
    }

    override fun onCleared() {
        countdownJob?.cancel()
        super.onCleared()
    }
}
