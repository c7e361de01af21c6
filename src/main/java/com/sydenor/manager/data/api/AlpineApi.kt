/*
 * Declares the Retrofit endpoints as suspend functions on relative paths, so calls run inside
 * coroutines and throw on transport or HTTP errors. Every endpoint except deliveryReceipt returns
 * an ApiEnvelope whose payload type is fixed per call, so callers check success before trusting
 * data.
 */
package com.sydenor.manager.data.api

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface AlpineApi {

    @POST("auth/login")
    suspend fun login(@Body body: LoginRequest): ApiEnvelope<LoginData>

    @POST("auth/logout")
    suspend fun logout(): ApiEnvelope<EmptyData>

    @GET("auth/me")
    suspend fun me(): ApiEnvelope<MeData>

    @GET("weigh-stations")
    suspend fun listStations(): ApiEnvelope<StationsData>

    @GET("coffee-types")
    suspend fun listCoffeeTypes(): ApiEnvelope<CoffeeTypesData>

    /**
     * A null search drops the parameter from the query, while active is sent as the string "1"
     * unless the caller overrides it.
     */
    @GET("farmers")
    suspend fun listFarmers(
        @Query("search") search: String? = null,
        @Query("active") active: String = "1",
    ): ApiEnvelope<FarmersListData>

    @GET("farmers/{id}/balance")
    suspend fun farmerBalance(@Path("id") id: Long): ApiEnvelope<FarmerBalanceData>

    /**
     * The delivery date travels as a caller-formatted string, a null coffeeTypeId is left out of
     * the query, and advance is sent as 0.0 by default.
     */
    @GET("cherry-deliveries/quote")
    suspend fun quoteDelivery(
        @Query("farmer_id") farmerId: Long,
        @Query("weigh_station_id") weighStationId: Long,
        @Query("delivered_at") deliveredAt: String,
        @Query("kg") kg: Double,
        @Query("coffee_type_id") coffeeTypeId: Long? = null,
        @Query("advance") advance: Double = 0.0,
    ): ApiEnvelope<QuoteData>

    @POST("cherry-deliveries")
    suspend fun createDelivery(@Body body: CreateDeliveryRequest): ApiEnvelope<CreateDeliveryData>

    @POST("mill-batches")
    suspend fun createMillBatch(@Body body: MillBatchPayload): ApiEnvelope<EmptyData>

    @GET("cherry-deliveries/{id}/receipt")
    @Streaming
    suspend fun deliveryReceipt(
        @Path("id") id: Long,
        @Query("format") format: String = "pdf",
    ): ResponseBody

    @GET("managers/me/commission")
    suspend fun myCommission(): ApiEnvelope<CommissionData>

    /**
     * A null lastSyncAt leaves the parameter out entirely, while deviceName is always sent.
     */
    @GET("sync/pull")
    suspend fun syncPull(
        @Query("last_sync_at") lastSyncAt: String? = null,
        @Query("device_name") deviceName: String = "alpine-android",
    ): ApiEnvelope<SyncPullData>

    @POST("sync/push")
    suspend fun syncPush(@Body body: SyncPushRequest): ApiEnvelope<SyncPushData>
}
