/*
 * Fetches a delivery's PDF receipt from the API, stores it under the app cache and hands it to the
 * system share chooser. The download and file write run on the IO dispatcher, and the URI and
 * intents are built only after that block returns, so the chooser opens once the file is fully
 * written.
 */
package com.sydenor.manager.data.repo

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.sydenor.manager.data.api.AlpineApi
import com.sydenor.manager.data.api.ApiEnvelope
import com.sydenor.manager.data.api.unwrap
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class ReceiptRepository @Inject constructor(
    private val api: AlpineApi,
    @ApplicationContext private val context: Context,
) {
    /** Downloads the delivery's PDF receipt to the cache dir and opens the share chooser for it. */
    suspend fun shareReceipt(id: Long) {
        // The path depends only on the id, so sharing the same delivery again overwrites the
        // earlier file.
        val file = File(context.cacheDir, "receipts/receipt-$id.pdf")
        withContext(Dispatchers.IO) {
            // unwrap maps HTTP and network failures to ApiException
            val body = unwrap { ApiEnvelope(success = true, data = api.deliveryReceipt(id)) }
            // The receipts subfolder may not exist yet, and the output stream cannot be opened
            // without it.
            file.parentFile?.mkdirs()
            // use closes both the response body and the file stream, even when the copy throws.
            body.use { b -> file.outputStream().use { b.byteStream().copyTo(it) } }
        }
        // The authority is the package name plus .fileprovider and must match the app's declared
        // FileProvider, else getUriForFile throws.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        val send = Intent(Intent.ACTION_SEND)
            .setType("application/pdf")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // NEW_TASK is needed because this is the application context, not an activity; the read
        // grant is repeated on the chooser so the chosen app can open the URI.
        context.startActivity(
            Intent.createChooser(send, "Share receipt #$id")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION),
        )
    }
}
