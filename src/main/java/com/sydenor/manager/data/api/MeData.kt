/*
 * Wraps a single AuthUserDto under the JSON key user.
 */
package com.sydenor.manager.data.api

data class MeData(
    val user: AuthUserDto,
)
