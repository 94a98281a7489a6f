// Stand-in for the API server that the program talks to (the real one can't be had here):
// an HTTP server on 127.0.0.1 that answers exactly the calls of com.renrirel.app.network.api.
package com.renrirel.stub

import com.renrirel.app.network.dto.AddFlowerToAlbumRequest
import com.renrirel.app.network.dto.AuthResponse
import com.renrirel.app.network.dto.LoginRequest
import com.renrirel.app.network.dto.ProposeSpeciesRequest
import com.renrirel.app.network.dto.RefreshRequest
import com.renrirel.app.network.dto.RegisterRequest
import com.renrirel.app.network.dto.UpdateVaultPasswordRequest
import com.renrirel.app.network.dto.UpsertFlowerKeysRequest
import com.renrirel.app.network.dto.UpsertFlowerKeysResponse
import com.renrirel.app.network.dto.UpsertVaultRequest
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.lang.reflect.Type
import java.net.InetSocketAddress

/**
 * The server: [port] 0 takes a free one. Its API lives under [baseUrl], its media under
 * [baseUrl]media/. One call is handled at a time.
 */
class ApiStub(port: Int = 0, accessTtlSeconds: Long = 900) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val moshi = Moshi.Builder().build()
    val state = StubState(accessTtlSeconds)
    val baseUrl = "http://127.0.0.1:${server.address.port}/api/"

    init {
        state.baseUrl = baseUrl
        server.createContext("/api/") { exchange -> synchronized(state) { handle(exchange) } }
    }

    fun start(): ApiStub = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            try {
                val path = exchange.requestURI.path.removePrefix("/api/").trimEnd('/').split('/')
                route(exchange, exchange.requestMethod, path)
            } catch (e: StubError) {
                send(exchange, e.status, mapOf("error" to e.message))
            } catch (e: JsonDataException) {
                send(exchange, 400, mapOf("error" to e.message))
            } catch (e: IOException) {
                send(exchange, 400, mapOf("error" to e.message))
            }
        }
    }

    private fun route(ex: HttpExchange, method: String, path: List<String>) {
        when {
            path[0] == "media" && method == "GET" && path.size == 2 -> {
                val bytes = state.media[path.joinToString("/")] ?: throw StubError(404, "No such media")
                ex.responseHeaders.add("Content-Type", "application/octet-stream")
                ex.sendResponseHeaders(200, bytes.size.toLong())
                ex.responseBody.write(bytes)
            }
            path[0] == "auth" && method == "POST" -> {
                val account = when (path.getOrNull(1)) {
                    "login" -> read(ex, LoginRequest::class.java).let { state.login(it.email, it.password) }
                    "register" -> read(ex, RegisterRequest::class.java).let { state.register(it.email, it.password, it.displayName) }
                    "refresh" -> state.refresh(read(ex, RefreshRequest::class.java).refreshToken)
                    else -> throw StubError(404, "No such call")
                }
                val (access, refresh) = state.issueTokens(account)
                send(ex, 200, AuthResponse(account.dto(), access, refresh))
            }
            else -> {
                val me = state.authenticate(ex.requestHeaders.getFirst("Authorization"))
                val call = "$method ${path.joinToString("/")}".split(' ', '/')
                // A pattern's {id} stands for any one segment of the path.
                fun on(pattern: String) = pattern.split(' ', '/').let { p ->
                    p.size == call.size && p.indices.all { p[it] == "{id}" || p[it] == call[it] }
                }
                val answer: Any? = when {
                    on("GET crypto/vault") -> state.vault(me)
                    on("PUT crypto/vault") -> state.upsertVault(me, read(ex, UpsertVaultRequest::class.java))
                    on("PUT crypto/vault/password") -> state.updateVaultPassword(me, read(ex, UpdateVaultPasswordRequest::class.java))
                    on("GET crypto/pending-key-grants") -> state.pendingGrants(me)
                    on("POST crypto/flower-keys") -> UpsertFlowerKeysResponse(state.saveGrants(me, read(ex, UpsertFlowerKeysRequest::class.java).grants))
                    on("GET flowers") -> state.myFlowers(me)
                    on("DELETE flowers/{id}") -> state.deleteFlower(me, path[1]).let { null }
                    on("GET albums") -> state.myAlbums(me)
                    on("POST albums/{id}/flowers") -> state.addToAlbum(me, path[1], read(ex, AddFlowerToAlbumRequest::class.java).flowerId)
                    on("DELETE albums/{id}/flowers/{id}") -> state.removeFromAlbum(me, path[1], path[3])
                    on("GET identification/to-identify") -> state.toIdentify(me)
                    on("POST identification/flowers/{id}/proposals") -> state.propose(me, path[2], read(ex, ProposeSpeciesRequest::class.java))
                    else -> throw StubError(404, "No such call")
                }
                if (answer == null) ex.sendResponseHeaders(204, -1) else send(ex, 200, answer)
            }
        }
    }

    private fun <T : Any> read(ex: HttpExchange, type: Class<T>): T =
        moshi.adapter(type).fromJson(ex.requestBody.readBytes().decodeToString()) ?: throw StubError(400, "A body is required")

    private fun send(ex: HttpExchange, status: Int, body: Any) {
        val type: Type = when (body) {
            is List<*> -> Types.newParameterizedType(List::class.java, body.firstOrNull()?.javaClass ?: Any::class.java)
            is Map<*, *> -> Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
            else -> body.javaClass
        }
        val bytes = moshi.adapter<Any>(type).toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }
}

/**
 * Starts the stand-in alone: port from RENRIREL_STUB_PORT (8787), access-token lifetime in seconds
 * from RENRIREL_STUB_TOKEN_TTL (900). Prints the seeded accounts.
 */
fun main() {
    val port = System.getenv("RENRIREL_STUB_PORT")?.toInt() ?: 8787
    val ttl = System.getenv("RENRIREL_STUB_TOKEN_TTL")?.toLong() ?: 900
    val stub = ApiStub(port, ttl)
    val seeded = seed(stub.state)
    stub.start()
    println("API stand-in listening at ${stub.baseUrl}")
    seeded.values.forEach(::println)
}
