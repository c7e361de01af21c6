// Stand-in for the company's API server, which can't be had here: a small HTTP server (the JDK's
// HttpServer) on this machine, at the app's base URL (AppModule.BASE_URL). It is seeded from
// stubs/seed.json and computes every answer from that data and from what the app sends, with only
// the endpoints of data/api/AlpineApi.kt, each answer wrapped as {success, message, data}.
// State lives as long as the process.
package com.sydenor.manager.stubs

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sydenor.manager.di.AppModule
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.util.UUID
import kotlin.math.round
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts

class User(
    val id: Long,
    val name: String,
    val email: String,
    val password: String,
    @Json(name = "weigh_station_id") val weighStationId: Long?,
    val roles: List<Role>,
)

class Role(val id: Long, val slug: String, val name: String)

class Named(val id: Long, val name: String, val code: String? = null)

class StationPrice(
    @Json(name = "weigh_station_id") val weighStationId: Long,
    @Json(name = "season_id") val seasonId: Long,
    @Json(name = "coffee_type_id") val coffeeTypeId: Long,
    @Json(name = "price_per_kg") val pricePerKg: Double,
)

class Farm(
    val id: Long,
    @Json(name = "farm_number") val farmNumber: String?,
    val ward: String?,
    val constituency: String?,
    val active: Boolean,
)

class Farmer(val id: Long, val name: String, val phone: String?, val active: Boolean, val farms: List<Farm>)

class Delivery(
    val id: Long,
    @Json(name = "farmer_id") val farmerId: Long,
    @Json(name = "farm_id") val farmId: Long?,
    @Json(name = "weigh_station_id") val weighStationId: Long,
    @Json(name = "delivered_at") val deliveredAt: String,
    val kg: Double,
    @Json(name = "coffee_type_id") val coffeeTypeId: Long,
    val advance: Double,
    @Json(name = "manager_id") val managerId: Long,
    @Json(name = "client_uuid") val clientUuid: String? = null,
    val notes: String? = null,
)

class Payment(@Json(name = "farmer_id") val farmerId: Long, @Json(name = "paid_at") val paidAt: String, val amount: Double)

class Payout(
    @Json(name = "manager_id") val managerId: Long,
    @Json(name = "period_start") val periodStart: String,
    @Json(name = "period_end") val periodEnd: String,
    val balance: Double,
)

class Seed(
    @Json(name = "commission_rate_per_kg") val commissionRatePerKg: Double,
    val users: List<User>,
    @Json(name = "weigh_stations") val weighStations: List<Named>,
    @Json(name = "coffee_types") val coffeeTypes: List<Named>,
    val seasons: List<Named>,
    @Json(name = "station_prices") val stationPrices: List<StationPrice>,
    val farmers: List<Farmer>,
    val deliveries: List<Delivery>,
    val payments: List<Payment>,
    @Json(name = "commission_payouts") val commissionPayouts: List<Payout>,
)

private class ApiError(val status: Int, message: String) : Exception(message)

private class Request(val method: String, val path: List<String>, val query: Map<String, String>, val body: Map<String, Any?>, val user: User?)

class ApiStandIn private constructor(private val seed: Seed) {
    private val json = MOSHI.adapter(Any::class.java)
    private val tokens = mutableMapOf<String, User>()
    private val deliveries = seed.deliveries.toMutableList()
    private val millBatches = mutableListOf<Map<String, Any?>>()
    private val seenMillUuids = mutableSetOf<String>()
    private lateinit var server: HttpServer

    private fun serve(ex: HttpExchange) {
        ex.use {
            try {
                val route = ex.requestURI.path.removePrefix(BASE_PATH).trim('/').split('/')
                val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
                    val (k, v) = it.split('=', limit = 2)
                    URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
                }
                val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
                @Suppress("UNCHECKED_CAST")
                val body = if (text.isBlank()) emptyMap() else json.fromJson(text) as? Map<String, Any?> ?: emptyMap()
                val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
                val request = Request(ex.requestMethod, route, query, body, tokens[token])
                if (route == listOf("auth", "login")) return reply(ex, 200, "Signed in.", login(request))
                if (request.user == null) throw ApiError(401, "Unauthenticated.")
                val receipt = receiptPdf(request)
                if (receipt != null) {
                    ex.responseHeaders.add("Content-Type", "application/pdf")
                    ex.sendResponseHeaders(200, receipt.size.toLong())
                    ex.responseBody.write(receipt)
                    return
                }
                reply(ex, 200, null, route(request, token!!))
            } catch (e: ApiError) {
                reply(ex, e.status, e.message, null, success = false)
            } catch (e: Exception) {
                reply(ex, 500, "Server error: ${e.message}", null, success = false)
            }
        }
    }

    private fun reply(ex: HttpExchange, status: Int, message: String?, data: Any?, success: Boolean = true) {
        val bytes = json.toJson(mapOf("success" to success, "message" to message, "data" to data)).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun route(r: Request, token: String): Any? {
        val user = r.user!!
        return when ("${r.method} ${r.path.joinToString("/")}") {
            "POST auth/logout" -> { tokens.remove(token); emptyMap<String, Any?>() }
            "GET auth/me" -> mapOf("user" to userJson(user))
            "GET weigh-stations" -> mapOf("stations" to seed.weighStations.map { mapOf("id" to it.id, "name" to it.name) })
            "GET coffee-types" -> mapOf("coffee_types" to seed.coffeeTypes.map { mapOf("id" to it.id, "name" to it.name, "code" to it.code) })
            "GET farmers" -> {
                val search = r.query["search"].orEmpty()
                val farmers = seed.farmers.filter { r.query["active"] != "1" || it.active }
                    .filter { search.isBlank() || it.name.contains(search, true) || it.phone.orEmpty().contains(search) }
                mapOf("farmers" to farmers.map(::farmerJson))
            }
            "GET cherry-deliveries/quote" -> {
                val station = station(r.query["weigh_station_id"]?.toLongOrNull())
                val date = date(r.query["delivered_at"])
                val kg = r.query["kg"]?.toDoubleOrNull()?.takeIf { it > 0 } ?: throw ApiError(422, "The kg must be greater than 0.")
                val coffee = coffeeType(r.query["coffee_type_id"]?.toLongOrNull())
                farmer(r.query["farmer_id"]?.toLongOrNull())
                mapOf("quote" to quote(station.id, date, kg, coffee.id, r.query["advance"]?.toDoubleOrNull() ?: 0.0))
            }
            "POST cherry-deliveries" -> mapOf("delivery" to mapOf("id" to createDelivery(r.body, user).id))
            "POST mill-batches" -> mapOf("mill_batch" to createMillBatch(r.body))
            "GET managers/me/commission" -> commission(user)
            "GET sync/pull" -> {
                val farmers = seed.farmers.filter { it.active }
                mapOf(
                    "farmers" to farmers.map(::farmerJson),
                    "balances" to farmers.map { balance(it.id) - "total_kg_delivered" - "total_paid" },
                    "station_prices" to seed.stationPrices.map {
                        mapOf("weigh_station_id" to it.weighStationId, "season_id" to it.seasonId, "coffee_type_id" to it.coffeeTypeId, "price_per_kg" to it.pricePerKg)
                    },
                    "seasons" to seed.seasons.map { mapOf("id" to it.id, "name" to it.name, "code" to it.code) },
                    "synced_at" to Instant.now().toString(),
                )
            }
            "POST sync/push" -> syncPush(r.body, user)
            else -> {
                if (r.method == "GET" && r.path.size == 3 && r.path[0] == "farmers" && r.path[2] == "balance") {
                    val id = r.path[1].toLongOrNull()
                    seed.farmers.firstOrNull { it.id == id } ?: throw ApiError(404, "Farmer not found.")
                    return balance(id!!)
                }
                throw ApiError(404, "Not found: ${r.method} /${r.path.joinToString("/")}")
            }
        }
    }

    private fun login(r: Request): Map<String, Any?> {
        val email = (r.body["email"] as? String)?.trim().orEmpty()
        val password = r.body["password"] as? String ?: ""
        if (email.isEmpty() || password.isEmpty()) throw ApiError(422, "The email and password fields are required.")
        val user = seed.users.firstOrNull { it.email.equals(email, true) && it.password == password }
            ?: throw ApiError(401, "These credentials do not match our records.")
        val token = "${tokens.size + 1}|${UUID.randomUUID().toString().replace("-", "")}"
        tokens[token] = user
        return mapOf("token" to token, "user" to userJson(user))
    }

    private fun userJson(u: User) = mapOf(
        "id" to u.id, "name" to u.name, "email" to u.email, "weigh_station_id" to u.weighStationId,
        "farmer_id" to null, "roles" to u.roles.map { mapOf("id" to it.id, "slug" to it.slug, "name" to it.name) },
    )

    private fun farmerJson(f: Farmer) = mapOf(
        "id" to f.id, "name" to f.name, "phone" to f.phone,
        "farms" to f.farms.map {
            mapOf("id" to it.id, "farm_number" to it.farmNumber, "ward" to it.ward, "constituency" to it.constituency, "active" to it.active)
        },
    )

    private fun farmer(id: Long?) = seed.farmers.firstOrNull { it.id == id && it.active }
        ?: throw ApiError(422, if (id == null) "The farmer_id field is required." else "The selected farmer is invalid.")

    private fun station(id: Long?) = seed.weighStations.firstOrNull { it.id == id }
        ?: throw ApiError(422, if (id == null) "The weigh_station_id field is required." else "The selected weigh station is invalid.")

    // Without a coffee type the delivery is cherry.
    private fun coffeeType(id: Long?) = seed.coffeeTypes.firstOrNull { if (id == null) it.code == "CHERRY" else it.id == id }
        ?: throw ApiError(422, "The selected coffee type is invalid.")

    private fun date(value: String?): LocalDate {
        if (value.isNullOrBlank()) throw ApiError(422, "The delivered_at field is required.")
        return runCatching { LocalDate.parse(value.take(10)) }.getOrElse { throw ApiError(422, "The date $value is not a valid date.") }
    }

    // Long rains run April to July; every other month is the short season.
    private fun season(date: LocalDate) = seed.seasons.firstOrNull { it.code == if (date.monthValue in 4..7) "long" else "short" }

    private fun price(stationId: Long, date: LocalDate, coffeeTypeId: Long) = seed.stationPrices.firstOrNull {
        it.weighStationId == stationId && it.seasonId == season(date)?.id && it.coffeeTypeId == coffeeTypeId
    }?.pricePerKg

    private fun quote(stationId: Long, date: LocalDate, kg: Double, coffeeTypeId: Long, advance: Double): Map<String, Any?> {
        val price = price(stationId, date, coffeeTypeId)
        val gross = price?.let { round2(kg * it) }
        val paid = minOf(maxOf(0.0, advance), gross ?: 0.0)
        val balance = gross?.let { round2(it - paid) }
        val status = when {
            gross == null || gross <= 0 -> "no_price"
            paid <= 0 -> "unpaid"
            balance!! > 0 -> "partially_paid"
            else -> "fully_paid"
        }
        return mapOf(
            "price_per_kg" to price, "gross_amount" to gross, "advance" to paid, "balance" to balance,
            "payment_status" to status, "message" to if (price == null) "No price is set for this station, season and produce." else null,
        )
    }

    private fun gross(d: Delivery) = price(d.weighStationId, LocalDate.parse(d.deliveredAt), d.coffeeTypeId)?.let { round2(d.kg * it) } ?: 0.0

    private fun createDelivery(body: Map<String, Any?>, manager: User): Delivery {
        val farmer = farmer(body.long("farmer_id"))
        val station = station(body.long("weigh_station_id"))
        val date = date(body["delivered_at"] as? String)
        if (date.isAfter(LocalDate.now())) throw ApiError(422, "The delivery date cannot be after today.")
        val kg = body.double("kg")?.takeIf { it > 0 } ?: throw ApiError(422, "The kg must be greater than 0.")
        val coffee = coffeeType(body.long("coffee_type_id"))
        val farms = farmer.farms.filter { it.active }
        val farmId = body.long("farm_id")
        val farm = when {
            farmId != null -> farms.firstOrNull { it.id == farmId } ?: throw ApiError(422, "The selected farm is invalid for this farmer.")
            farms.size > 1 -> throw ApiError(422, "The farm_id field is required for a farmer with several farms.")
            else -> farms.firstOrNull()
        }
        // The stored advance is the quote's: clamped to [0, gross].
        val advance = quote(station.id, date, kg, coffee.id, body.double("advance") ?: 0.0)["advance"] as Double
        val delivery = Delivery(
            id = (deliveries.maxOfOrNull { it.id } ?: 0) + 1, farmerId = farmer.id, farmId = farm?.id, weighStationId = station.id,
            deliveredAt = date.toString(), kg = kg, coffeeTypeId = coffee.id, advance = advance,
            managerId = manager.id, clientUuid = body["client_uuid"] as? String, notes = body["notes"] as? String,
        )
        deliveries += delivery
        return delivery
    }

    private fun createMillBatch(body: Map<String, Any?>): Map<String, Any?> {
        val outturn = (body["outturn_number"] as? String)?.trim()
        if (outturn.isNullOrEmpty()) throw ApiError(422, "The outturn_number field is required.")
        date(body["received_at"] as? String)
        body.double("receipt_kg")?.takeIf { it > 0 } ?: throw ApiError(422, "The receipt_kg must be greater than 0.")
        @Suppress("UNCHECKED_CAST")
        (body["lines"] as? List<Map<String, Any?>>).orEmpty().forEach {
            if ((it["stage"] as? String).isNullOrBlank() || (it.double("kg") ?: 0.0) <= 0) throw ApiError(422, "Each line needs a stage and kg above 0.")
        }
        val batch = body + ("id" to millBatches.size + 1L)
        millBatches += batch
        (body["client_uuid"] as? String)?.let { seenMillUuids += it }
        return mapOf("id" to batch["id"], "outturn_number" to outturn)
    }

    private fun syncPush(body: Map<String, Any?>, manager: User): Map<String, Any?> {
        val skipped = mutableListOf<String>()
        val synced = mutableListOf<Map<String, Any?>>()
        var created = 0
        @Suppress("UNCHECKED_CAST")
        for (item in (body["deliveries"] as? List<Map<String, Any?>>).orEmpty()) {
            val uuid = item["client_uuid"] as? String ?: throw ApiError(422, "Each delivery needs a client_uuid.")
            val existing = deliveries.firstOrNull { it.clientUuid == uuid }
            if (existing != null) skipped += uuid else created++
            synced += mapOf("id" to (existing ?: createDelivery(item, manager)).id, "client_uuid" to uuid)
        }
        val millSkipped = mutableListOf<String>()
        var millCreated = 0
        @Suppress("UNCHECKED_CAST")
        for (batch in (body["mill_batches"] as? List<Map<String, Any?>>).orEmpty()) {
            val uuid = batch["client_uuid"] as? String
            if (uuid != null && uuid in seenMillUuids) millSkipped += uuid else { createMillBatch(batch); millCreated++ }
        }
        return mapOf("created" to created, "skipped" to skipped, "deliveries" to synced, "mill_created" to millCreated, "mill_skipped" to millSkipped)
    }

    // Advances pay their own delivery; payments settle the oldest deliveries first.
    private fun balance(farmerId: Long): Map<String, Any?> {
        val own = deliveries.filter { it.farmerId == farmerId }.sortedWith(compareBy({ it.deliveredAt }, { it.id }))
        var credit = seed.payments.filter { it.farmerId == farmerId }.sumOf { it.amount }
        val paid = own.sumOf { it.advance } + credit
        var unpaid = 0
        for (d in own) {
            val due = gross(d) - d.advance
            if (due <= credit) credit -= due else { credit = 0.0; unpaid++ }
        }
        val outstanding = round2(own.sumOf { gross(it) } - paid)
        return mapOf(
            "farmer_id" to farmerId, "total_kg_delivered" to own.sumOf { it.kg }, "total_paid" to round2(paid),
            "total_outstanding" to outstanding, "balance" to outstanding, "unpaid_delivery_count" to unpaid,
        )
    }

    // A commission line per delivery the manager recorded; a payout settles the lines of its period.
    private fun commission(manager: User): Map<String, Any?> {
        val payouts = seed.commissionPayouts.filter { it.managerId == manager.id }
        val unpaid = deliveries.filter { d ->
            d.managerId == manager.id && payouts.none { d.deliveredAt >= it.periodStart && d.deliveredAt <= it.periodEnd }
        }
        val lines = unpaid.map { d ->
            mapOf(
                "id" to d.id, "kg" to d.kg, "commission_amount" to round2(d.kg * seed.commissionRatePerKg),
                "coffee_type" to mapOf("name" to seed.coffeeTypes.first { it.id == d.coffeeTypeId }.name),
                "delivery" to mapOf("farmer" to mapOf("name" to seed.farmers.first { it.id == d.farmerId }.name)),
            )
        }
        return mapOf(
            "unpaid_total" to round2(unpaid.sumOf { it.kg } * seed.commissionRatePerKg),
            "unpaid_line_count" to lines.size,
            "last_payment" to payouts.maxByOrNull { it.periodEnd }?.let {
                mapOf("period_start" to it.periodStart, "period_end" to it.periodEnd, "balance" to it.balance)
            },
            "recent_unpaid_lines" to lines.reversed().take(10),
        )
    }

    private fun receiptPdf(r: Request): ByteArray? {
        if (r.method != "GET" || r.path.size != 3 || r.path[0] != "cherry-deliveries" || r.path[2] != "receipt") return null
        if ((r.query["format"] ?: "pdf") != "pdf") throw ApiError(422, "Only format=pdf is supported.")
        val d = deliveries.firstOrNull { it.id == r.path[1].toLongOrNull() } ?: throw ApiError(404, "Delivery not found.")
        val farmer = seed.farmers.first { it.id == d.farmerId }
        val gross = gross(d)
        val lines = listOf(
            "Ridgeview Roasters - Cherry delivery receipt #${d.id}",
            "",
            "Farmer: ${farmer.name} (${farmer.phone ?: "no phone"})",
            "Farm: ${farmer.farms.firstOrNull { it.id == d.farmId }?.let { it.farmNumber ?: it.ward } ?: "-"}",
            "Station: ${seed.weighStations.first { it.id == d.weighStationId }.name}",
            "Date: ${d.deliveredAt}",
            "Produce: ${seed.coffeeTypes.first { it.id == d.coffeeTypeId }.name}",
            "Weight: ${d.kg} kg",
            "Gross: KES $gross",
            "Advance: KES ${d.advance}",
            "Balance: KES ${round2(gross - d.advance)}",
        )
        PDDocument().use { doc ->
            val page = PDPage(PDRectangle.A5)
            doc.addPage(page)
            PDPageContentStream(doc, page).use { text ->
                text.beginText()
                text.setFont(PDType1Font(Standard14Fonts.FontName.HELVETICA), 11f)
                text.setLeading(16f)
                text.newLineAtOffset(36f, page.mediaBox.height - 48f)
                lines.forEach { text.showText(it); text.newLine() }
                text.endText()
            }
            return ByteArrayOutputStream().also { doc.save(it) }.toByteArray()
        }
    }

    fun stop() = server.stop(0)

    companion object {
        private val BASE = URI(AppModule.BASE_URL)
        private val BASE_PATH = BASE.path
        private val MOSHI = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

        /** Starts a fresh stand-in, seeded anew, on the port of the app's base URL. */
        fun start(): ApiStandIn {
            val text = ApiStandIn::class.java.getResource("/seed.json")!!.readText()
            val standIn = ApiStandIn(MOSHI.adapter(Seed::class.java).fromJson(text)!!)
            standIn.server = HttpServer.create(InetSocketAddress("localhost", BASE.port), 0).apply {
                createContext(BASE_PATH, standIn::serve)
                start()
            }
            return standIn
        }
    }
}

private fun round2(v: Double) = round(v * 100) / 100.0

private fun Map<String, Any?>.double(key: String) = when (val v = this[key]) {
    is Number -> v.toDouble()
    is String -> v.toDoubleOrNull()
    else -> null
}

private fun Map<String, Any?>.long(key: String) = double(key)?.toLong()

/** Runs the stand-in on its own until the process is stopped. */
fun main() {
    ApiStandIn.start()
    println("API stand-in listening at ${AppModule.BASE_URL}")
    Thread.currentThread().join()
}
