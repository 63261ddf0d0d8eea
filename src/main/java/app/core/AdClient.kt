/*
 * Talks to the ad server through HttpURLConnection POSTs with JSON bodies. request and fetchAds
 * build GraphQL query text from Apollo selection lists, send it with the unit id as the variable
 * input, and map the data object into AdData or AdsData. config and the event senders post to
 * fixed paths. Every call blocks its thread for the whole round trip, and the callers here queue
 * them on SdkCore's runner.
 */
package app.core

import ads.query.AdRequestQuery
import api.PopupAd
import app.model.AdResponse
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledVariable
import event.AdEventType
import io.adrop.ads.model.AdropErrorCode
import org.json.JSONObject
import query.RequestAdQuery
import java.net.HttpURLConnection
import java.net.URL

/** The answer's data, or the error code when the server could not be reached or failed. */
internal class ClientResult<T>(val response: Answer<T>?, val errorCode: AdropErrorCode?)

internal class Answer<T>(val data: T?)

internal class AdData(val ad: AdResponse?)

internal class AdsData(val ads: List<PopupAd?>?)

/** HTTP to the ad server at baseUrl: GraphQL at /graphql, the config at /config, events at /events/<type>. */
internal class AdClient(private val baseUrl: String) {

    /**
     * A missing requestAd object gives AdData(null); a missing or JSON-null field inside it
     * becomes a null property.
     */
    suspend fun request(unitId: String) = query(RequestAdQuery.requestAdField, unitId) { data ->
        AdData(data.optJSONObject("requestAd")?.let { AdResponse(it.text("id"), it.text("creative"), it.text("destinationURL")) })
    }

    /**
     * Keeps the array's length, so an entry that is not an object becomes null in the list. An
     * object without id throws, and query turns that into ERROR_CODE_NETWORK.
     */
    suspend fun fetchAds(unitId: String) = query(AdRequestQuery.requestAdsFields, unitId) { data ->
        AdsData(data.optJSONArray("requestAds")?.let { ads ->
            List(ads.length()) { i ->
                ads.optJSONObject(i)?.let { PopupAd(unitId, it.getString("id"), it.text("creative"), it.text("destinationURL")) }
            }
        })
    }

    /**
     * The server's JSON config, or null when the POST failed or did not answer 2xx.
     */
    suspend fun config(unitId: String): JSONObject? = post("/config", JSONObject().put("unitId", unitId).toString())?.let(::JSONObject)

    /**
     * Posts to /events/<type name>: AD_IMPR goes to /events/AD_IMPR with itemId and unitId. The
     * result is true only for a 2xx answer.
     */
    suspend fun track(type: AdEventType, itemId: String, unitId: String): Boolean =
        send(type.name, JSONObject().put("itemId", itemId).put("unitId", unitId).toString())

    suspend fun send(type: String, payload: String): Boolean = post("/events/$type", payload) != null

    /**
     * Every failure on the way becomes ERROR_CODE_NETWORK: a null post result hitting the !!, a
     * body that is not JSON, or a read that throws. A 2xx answer without data gives Answer(null)
     * with no error code.
     */
    private fun <T> query(fields: List<*>, unitId: String, read: (JSONObject) -> T): ClientResult<T> = try {
        // The text reads query($input: String) { ... }, and the variable input carries the unit
        // id.
        val body = JSONObject().put("query", "query(\$input: String) " + render(fields))
            .put("variables", JSONObject().put("input", unitId))
        val answer = JSONObject(post("/graphql", body.toString())!!)
        ClientResult(Answer(answer.optJSONObject("data")?.let(read)), null)
    } catch (e: Exception) {
        ClientResult(null, AdropErrorCode.ERROR_CODE_NETWORK)
    }

    /** The body of a 2xx answer, else null. */
    private fun post(path: String, body: String): String? = try {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
        // responseCode / 100 == 2 accepts 200 to 299. 204 gives 2 and is read, while 404 gives 4
        // and returns null.
        if (connection.responseCode / 100 == 2) connection.inputStream.bufferedReader().use { it.readText() } else null
    } catch (e: java.io.IOException) {
        null
    }

    /** A selection list as a GraphQL selection set: name, (argument: $variable), { sub-selections }. */
    private fun render(fields: List<*>): String = fields.joinToString(" ", "{ ", " }") {
        val field = it as CompiledField
        val arguments = field.arguments.joinToString(", ") { a -> "${a.name}: \$${(a.value as CompiledVariable).name}" }
        field.name + (if (arguments.isEmpty()) "" else "($arguments)") +
            (if (field.selections.isEmpty()) "" else " " + render(field.selections))
    }

    /**
     * isNull is true both for a missing key and for JSON null, so both give null rather than a
     * throw or the text null.
     */
    private fun JSONObject.text(name: String): String? = if (isNull(name)) null else getString(name)
}
