/*
 * Times one HTTP download on the IO dispatcher and turns the bytes received and the elapsed time
 * into kbit/s. Both public tests share measure and differ only in block size. Every failure path
 * gives -1.
 */
package connectivity

import janus.JanusIntegerRequests
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The server speed test: downloads a block of test data from the media server and answers the
 * measured downlink bandwidth in kbit/s, or -1 when the server can't be reached. [fetchCount] is
 * the light test (a small block, run on a slowlink), [fetchTotal] the full one (run while the
 * downlink is limited to audio). The test data comes from `<server>/speedtest?bytes=<n>`; the
 * server is the media server host of the initial payload (`https://` is assumed when it names no
 * scheme).
 */
class SpeedTest(
    private val client: OkHttpClient = OkHttpClient.Builder()
        .callTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .build(),
) : JanusIntegerRequests {

    override suspend fun fetchCount(server: String): Int = measure(server, LIGHT_TEST_BYTES)

    override suspend fun fetchTotal(server: String): Int = measure(server, FULL_TEST_BYTES)

    private suspend fun measure(server: String, bytes: Int): Int = withContext(Dispatchers.IO) {
        val base = if (server.contains("://")) server.trimEnd('/') else "https://${server.trimEnd('/')}"
        val request = Request.Builder().url("$base/speedtest?bytes=$bytes").build()
        // IOException covers network failures and the call timeout; IllegalArgumentException comes
        // from a URL that Request.Builder cannot parse.
        try {
            val start = System.nanoTime()
            val received = client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@withContext -1
                response.body?.bytes()?.size ?: 0
            }
            // The timing covers connecting, the response and the body read; the 1 ms floor avoids
            // division by zero.
            val millis = ((System.nanoTime() - start) / 1_000_000).coerceAtLeast(1)
            // Bits per millisecond equal kbit/s: 100,000 bytes in 400 ms gives 800,000 / 400 =
            // 2000.
            if (received == 0) -1 else (received * 8L / millis).toInt()
        } catch (e: IOException) {
            -1
        } catch (e: IllegalArgumentException) {
            -1
        }
    }

    private companion object {
        const val TIMEOUT_SECONDS = 15L
        const val LIGHT_TEST_BYTES = 100_000
        const val FULL_TEST_BYTES = 1_000_000
    }
}
