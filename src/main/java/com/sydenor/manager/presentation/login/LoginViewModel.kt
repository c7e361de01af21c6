/*
 * Holds the sign-in form and runs the request: the setters copy typed text into state, and login
 * sends it to AuthRepository and records progress and failure.
 */
package com.sydenor.manager.presentation.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sydenor.manager.data.api.ApiException
import com.sydenor.manager.data.repo.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Signs in; on success AuthRepository's token turns non-null and the main screens open. */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val auth: AuthRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(LoginUiState())
    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    fun setEmail(v: String) = _state.update { it.copy(email = v) }
    fun setPassword(v: String) = _state.update { it.copy(password = v) }

    fun login() {
        viewModelScope.launch {
            // The form is read before the loading update, so edits made while the request runs are
            // not sent.
            val st = _state.value
            _state.update { it.copy(loading = true, error = null) }
            try {
                auth.login(st.email.trim(), st.password)
                _state.update { it.copy(loading = false) }
            } catch (e: Exception) {
                // Any failure ends loading; the message shown comes from an ApiException, else the
                // fixed text.
                _state.update { it.copy(loading = false, error = (e as? ApiException)?.message ?: "Sign in failed") }
            }
        }
    }
}
