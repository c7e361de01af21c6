package com.sydenor.manager.data.repo

import com.sydenor.manager.data.api.AlpineApi
import com.sydenor.manager.data.api.AuthUserDto
import com.sydenor.manager.data.api.LoginRequest
import com.sydenor.manager.data.api.unwrap
import com.sydenor.manager.data.api.unwrapAllowNull
import com.sydenor.manager.data.auth.TokenStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * State: token + user data. The token is persisted through TokenStore;
 * StateFlows notify observers when the token or user changes (login, logout,
 * failed bootstrap).
 */
@Singleton
class AuthRepository @Inject constructor(
    private val api: AlpineApi,
    private val tokenStore: TokenStore,
) {
    private val _token = MutableStateFlow<String?>(tokenStore.getToken())
    val token: StateFlow<String?> = _token.asStateFlow()

    private val _user = MutableStateFlow<AuthUserDto?>(null)
    val user: StateFlow<AuthUserDto?> = _user.asStateFlow()

    /**
     * Starts true so observers can wait for bootstrap(); it remains true until that function is
     * called.
     */
    private val _bootstrapping = MutableStateFlow(true)
    val bootstrapping: StateFlow<Boolean> = _bootstrapping.asStateFlow()

    /**
     * Bootstrap from cached token. Fetching the current user confirms the token
     * is still valid; any failure clears the stored session.
     */
    suspend fun bootstrap() {
        val stored = tokenStore.getToken()
        if (stored == null) {
            _bootstrapping.value = false
            return
        }
        _token.value = stored
        try {
            val data = unwrap { api.me() }
            _user.value = data.user
        } catch (e: Exception) {
            // Any exception, network failures included, ends the session, and the stored token is
            // removed along with the in-memory state.
            tokenStore.setToken(null)
            _token.value = null
            _user.value = null
        } finally {
            // Runs on success, failure and the early return above, so bootstrapping never stays
            // true once bootstrap has run.
            _bootstrapping.value = false
        }
    }

    suspend fun login(email: String, password: String) {
        // If this call throws, nothing below runs and the previous token and user stay unchanged.
        val data = unwrap { api.login(LoginRequest(email, password, "alpine-android")) }
        tokenStore.setToken(data.token)
        _token.value = data.token
        _user.value = data.user
    }

    suspend fun logout() {
        try {
            if (_token.value != null) unwrapAllowNull { api.logout() }
        } catch (e: Exception) {
            // Server-side logout is best effort; the local session is cleared regardless.
        }
        tokenStore.setToken(null)
        _token.value = null
        _user.value = null
    }
}
