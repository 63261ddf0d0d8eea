/*
 * Holds the process-wide SDK state behind SdkCore.holder: the app context, a one-lane background
 * runner, the fetched config, a lazily built AdClient and a main-thread executor. Callers read
 * holder.core() at each use, so replacing holder.instance sends later calls to a new core with
 * fresh state.
 */
package app.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.adrop.ads.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.Executor

/** The SDK's one core per process; Adrop.initialize replaces it with one that holds the app. */
internal class SdkCore(val context: Context?) {
    @Volatile
    var targetCountry = true

    private val runner = Runner()
    private val config = Config()
    /**
     * Built on first use. With a null context the !! throws here, and lazy keeps no failed value,
     * so the next call tries again.
     */
    private val client by lazy { AdClient(context!!.getString(R.string.adrop_server_url)) }
    /**
     * Posts each task to the main looper, so tasks run on the UI thread in the order they were
     * given.
     */
    private val mainExecutor = Handler(Looper.getMainLooper()).let { handler -> Executor { handler.post(it) } }

    fun init() {
        checkNotNull(context) { "Adrop.initialize was not called" }
    }

    fun runner() = runner

    fun executor() = mainExecutor

    fun config() = config

    fun client() = client

    /** Runs suspend work off the main thread, one task after another. */
    class Runner {
        /**
         * Parallelism 1 keeps at most one block running at a time. SupervisorJob stops one failing
         * block from cancelling the scope for later ones.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))

        fun run(block: suspend () -> Unit) {
            scope.launch { block() }
        }
    }

    class Config {
        @Volatile
        var active = true
            private set

        /** What the last ConfigFetchTask fetched, applied by start(). */
        @Volatile
        var fetched: org.json.JSONObject? = null

        fun start() {
            // With no fetch yet, active keeps its value; a config without active counts as true.
            fetched?.let { active = it.optBoolean("active", true) }
        }
    }

    class Holder {
        @Volatile
        var instance = SdkCore(null)

        fun core() = instance
    }

    companion object {
        val holder = Holder()
    }
}
