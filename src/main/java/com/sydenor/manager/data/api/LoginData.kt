/*
 * Login response holding a token string and an AuthUserDto user.
 */
package com.sydenor.manager.data.api

data class LoginData(
    val token: String,
    val user: AuthUserDto,
)
