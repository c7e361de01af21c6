/*
 * Describes a role by id, slug and name, each nullable and defaulting to null.
 */
package com.sydenor.manager.data.api

data class RoleDto(
    val id: Long? = null,
    val slug: String? = null,
    val name: String? = null,
)
