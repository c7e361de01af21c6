package com.sydenor.manager.data.repo

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.sydenor.manager.data.api.ApiException
import com.sydenor.manager.data.api.CreateDeliveryRequest
import com.sydenor.manager.data.api.MillBatchPayload
import com.sydenor.manager.data.auth.TokenStore
import com.sydenor.manager.di.AppModule
import com.sydenor.manager.host.StandInRule
import com.sydenor.manager.stubs.ApiStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The repositories as AppModule joins them, against the stand-in of stubs/. */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    @get:Rule
    val host = StandInRule()

    private val tokenStore = TokenStore(ApplicationProvider.getApplicationContext<Context>())
    private val moshi = AppModule.provideMoshi()
    private val api = AppModule.provideApi(AppModule.provideOkHttp(tokenStore), moshi)
    private val auth = AuthRepository(api, tokenStore)

    @Test
    fun bootstrapClearsATokenTheServerRefuses() = runBlocking {
        tokenStore.setToken("1|revoked")
        val restored = AuthRepository(api, tokenStore)
        restored.bootstrap()
        assertNull(tokenStore.getToken())
        assertNull(restored.token.value)
        // Bootstrapping ends as false even though the token was refused.
        assertFalse(restored.bootstrapping.value)
    }

    @Test
    fun queuedRowsAreClearedOnlyAfterASuccessfulPush() = runBlocking {
        val dao = AppModule.provideOfflineDao(AppModule.provideDatabase(ApplicationProvider.getApplicationContext()))
        val sync = SyncRepository(api, dao, moshi)
        sync.enqueueDelivery(CreateDeliveryRequest(farmerId = 2, weighStationId = 1, deliveredAt = "2026-11-03", kg = 30.0))
        sync.enqueueMill(MillBatchPayload(outturnNumber = "OT-9", receivedAt = "2026-11-03", receiptKg = 12.0))
        auth.login("grace@ridgeview.test", "ridge-2026")
        // With the server gone, both pushes throw, and the queued delivery and mill batch stay in
        // Room.
        host.standIn.stop()
        assertThrows(ApiException::class.java) { runBlocking { sync.pushDeliveries() } }
        assertThrows(ApiException::class.java) { runBlocking { sync.pushMillBatches() } }
        assertEquals(1, sync.pendingDeliveryCount())
        assertEquals(1, dao.getMillBatches().size)

        host.standIn = ApiStandIn.start()
        auth.login("grace@ridgeview.test", "ridge-2026")
        assertEquals(1 to 4L, sync.pushDeliveries())
        assertEquals(1, sync.pushMillBatches())
        assertEquals(0, sync.pendingDeliveryCount())
        assertEquals(0, dao.getMillBatches().size)
    }

    @Test
    fun rowsQueuedWhileAPushAwaitsTheServerStayQueued() = runBlocking {
        val dao = AppModule.provideOfflineDao(AppModule.provideDatabase(ApplicationProvider.getApplicationContext()))
        var midPush: suspend () -> Unit = {}
        val client = AppModule.provideOkHttp(tokenStore).newBuilder().addInterceptor { chain ->
            if (chain.request().url.encodedPath.endsWith("sync/push")) runBlocking { midPush() }
            chain.proceed(chain.request())
        }.build()
        val sync = SyncRepository(AppModule.provideApi(client, moshi), dao, moshi)
        sync.enqueueDelivery(CreateDeliveryRequest(farmerId = 2, weighStationId = 1, deliveredAt = "2026-11-03", kg = 30.0))
        sync.enqueueMill(MillBatchPayload(outturnNumber = "OT-9", receivedAt = "2026-11-03", receiptKg = 12.0))
        auth.login("grace@ridgeview.test", "ridge-2026")

        midPush = { sync.enqueueDelivery(CreateDeliveryRequest(farmerId = 2, weighStationId = 1, deliveredAt = "2026-11-04", kg = 18.0)) }
        assertEquals(1, sync.pushDeliveries().first)
        // The row queued mid-push is still pending afterwards, so a push clears only the rows it
        // sent.
        assertEquals(1, sync.pendingDeliveryCount())
        midPush = { sync.enqueueMill(MillBatchPayload(outturnNumber = "OT-10", receivedAt = "2026-11-04", receiptKg = 9.0)) }
        assertEquals(1, sync.pushMillBatches())
        // Mill batches behave the same: OT-10, added during the push, stays queued.
        assertEquals(1, dao.getMillBatches().size)
    }
}
