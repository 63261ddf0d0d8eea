package io.adrop.ads

import android.content.Context
import io.adrop.ads.metrics.AdropMetrics
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AdServerStandIn

@RunWith(RobolectricTestRunner::class)
class PropertiesTest {
    private lateinit var server: AdServerStandIn
    private val prefs get() = app.getSharedPreferences("io.adrop.ads", Context.MODE_PRIVATE)
    /**
     * The SET_PROPERTY bodies as JSON strings, in the order they were posted.
     */
    private val sent get() = server.posts("SET_PROPERTY").map { it.toString() }

    @Before
    fun setUp() {
        server = startStandIn()
    }

    @After
    fun tearDown() = server.stop()

    private fun set(key: String, value: Any) {
        AdropMetrics.setProperty(key, value)
        drain()
    }

    @Test
    fun setPropertiesReachTheServer() {
        set("age", 30)
        set("city", "Seoul")
        // The second post holds both keys, because every post carries all the properties set so
        // far.
        assertEquals(listOf("""{"age":30}""", """{"age":30,"city":"Seoul"}"""), sent)
        assertEquals(0L, prefs.getLong("CUSTOM_PROPERTY_REQUEST_AT", -1L))
    }

    @Test
    fun unchangedValueStoresAndSendsNothing() {
        set("age", 30)
        set("age", 30)
        assertEquals(1, sent.size)
    }

    @Test
    fun atMost256Keys() {
        // Seeds exactly 256 keys. A new 257th key is then neither stored nor sent, while changing
        // an existing key still sends all 256.
        val full = JSONObject()
        repeat(256) { full.put("key$it", it) }
        prefs.edit().putString("CUSTOM_PROPERTY", full.toString()).commit()
        set("key256", 256)
        assertEquals(0, sent.size)
        set("key0", "changed")
        assertEquals(256, JSONObject(sent.single()).length())
        assertEquals("changed", JSONObject(prefs.getString("CUSTOM_PROPERTY", "")!!).get("key0"))
    }

    @Test
    fun failedSendKeepsTheRecord() {
        // Stopping the server first makes the send fail. The stored map is kept, and the request
        // time stays nonzero.
        server.stop()
        set("age", 30)
        assertEquals("""{"age":30}""", prefs.getString("CUSTOM_PROPERTY", ""))
        assertNotEquals(0L, prefs.getLong("CUSTOM_PROPERTY_REQUEST_AT", 0L))
    }
}
