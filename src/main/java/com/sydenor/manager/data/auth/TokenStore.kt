/*
 * Stores one auth token string in a SharedPreferences file created once for the app-wide instance.
 * It prefers an encrypted file and falls back to a plain private file if creating the encrypted
 * one throws. getToken and setToken share one key.
 */
package com.sydenor.manager.data.auth

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TokenStore @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val prefs: SharedPreferences = run {
        try {
            EncryptedSharedPreferences.create(
                context,
                "alpine_secure_prefs",
                MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
        } catch (e: Exception) {
            // Any exception during encrypted setup ends up here. The fallback file has a different
            // name, so a token already written to the encrypted file is not seen after falling
            // back.
            Log.w("TokenStore", "Encrypted prefs unavailable, falling back", e)
            context.getSharedPreferences("alpine_prefs", Context.MODE_PRIVATE)
        }
    }

    fun getToken(): String? =
        prefs.getString(KEY_TOKEN, null)

    fun setToken(token: String?) {
        prefs.edit().apply {
            // Passing null removes the key, so getToken then returns null. The outer apply()
            // writes asynchronously.
            if (token == null) remove(KEY_TOKEN) else putString(KEY_TOKEN, token)
        }.apply()
    }

    companion object {
        private const val KEY_TOKEN = "alpine_sanctum_token"
    }
}
