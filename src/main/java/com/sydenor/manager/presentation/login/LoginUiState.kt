/*
 * Sign-in form values plus request progress and the last error.
 */
package com.sydenor.manager.presentation.login

data class LoginUiState(
    val email: String = "",
    val password: String = "",
    val loading: Boolean = false,
    val error: String? = null,
)
