// Stand-in for the ad server, an ad service that can't be had here: an HTTP server on this machine,
// started in-process by a test or the example. It answers requestAd / requestAds posts at /graphql
// from the ads its caller gives per unit, answers /config with the config its caller gives, and
// records every post to /events/<type> (events and properties) so that a run can read them back.
package stubs

import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

class AdServerStandIn(url: String) {
    /** The requestAd answer per unit id. */
    val ad = HashMap<String, JSONObject>()

    /** The requestAds answer per unit id. */
    val ads = HashMap<String, JSONArray>()

    var config = JSONObject()

    /** Each event or properties post: its type, and its body. */
    val posts = CopyOnWriteArrayList<Pair<String, JSONObject>>()

    private val server = URL(url).let { HttpServer.create(InetSocketAddress(it.host, it.port), 0) }

    init {
        server.createContext("/") { exchange ->
            val body = JSONObject(exchange.requestBody.bufferedReader().readText())
            val path = exchange.requestURI.path
            val answer = when (path) {
                "/graphql" -> answer(body)
                "/config" -> config
                else -> JSONObject().also { posts.add(path.substringAfterLast('/') to body) }
            }
            val bytes = answer.toString().toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    /** Answers by the root field asked for and the unit id in the input variable. */
    private fun answer(body: JSONObject): JSONObject {
        val field = body.getString("query").substringAfter("{").trim().substringBefore("(")
        val unitId = body.getJSONObject("variables").getString("input")
        val data: Any = if (field == "requestAds") ads[unitId] ?: JSONArray() else ad[unitId] ?: JSONObject.NULL
        return JSONObject().put("data", JSONObject().put(field, data))
    }

    /** The posts of one type. */
    fun posts(type: String) = posts.filter { it.first == type }.map { it.second }

    fun stop() = server.stop(0)
}
