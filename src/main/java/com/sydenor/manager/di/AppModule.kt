/*
 * Wires the app-wide singletons for Hilt: one OkHttp client that adds headers, one Moshi instance,
 * the Retrofit AlpineApi built from both, and the Room database with its DAO. Every API call
 * passes through the interceptor before it reaches BASE_URL.
 */
package com.sydenor.manager.di

import android.content.Context
import androidx.room.Room
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sydenor.manager.data.api.AlpineApi
import com.sydenor.manager.data.api.ApiEnvelopeAdapterFactory
import com.sydenor.manager.data.auth.TokenStore
import com.sydenor.manager.data.offline.AlpineDatabase
import com.sydenor.manager.data.offline.OfflineDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /** The company API, on this machine (where the stand-in of stubs/ listens). */
    const val BASE_URL = "http://localhost:8000/api/v1/"

    @Provides
    @Singleton
    fun provideOkHttp(tokenStore: TokenStore): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder().header("Accept", "application/json")
                // The token is read on each request, so a sign-in or sign-out takes effect on the
                // next call without rebuilding the client; with no token the header is left out.
                tokenStore.getToken()?.let { request.header("Authorization", "Bearer $it") }
                chain.proceed(request.build())
            }
            .build()

    /**
     * Moshi asks factories in the order they were added, so the envelope factory is tried before
     * the reflective Kotlin adapter.
     */
    @Provides
    @Singleton
    fun provideMoshi(): Moshi =
        Moshi.Builder()
            .add(ApiEnvelopeAdapterFactory())
            .add(KotlinJsonAdapterFactory())
            .build()

    /**
     * Retrofit requires a base URL ending in a slash, as BASE_URL does; the relative paths of
     * AlpineApi resolve against it.
     */
    @Provides
    @Singleton
    fun provideApi(client: OkHttpClient, moshi: Moshi): AlpineApi =
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(AlpineApi::class.java)

    /**
     * One database file, alpine.db, for the whole process.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AlpineDatabase =
        Room.databaseBuilder(context, AlpineDatabase::class.java, "alpine.db").build()

    /**
     * Unscoped, so each injection calls offlineDao() again on the one singleton database.
     */
    @Provides
    fun provideOfflineDao(db: AlpineDatabase): OfflineDao = db.offlineDao()
}
