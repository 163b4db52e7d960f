/*
 * Sends one string as a gzip-compressed JSON POST body and treats any status other than 200 as
 * failure. postRequest opens the connection through openHttpConnection and writes and closes the
 * compressed body. It then reads the whole response body, from the error stream on failure, and
 * logs it with the status. URL and I/O errors are rethrown wrapped in WrappedException, and a
 * non-200 status becomes an ErrorCodeException carrying the code. The streams are closed in a
 * finally block.
 */
package app.cyvevik.common

import app.error2.ErrorCodeException
import app.error2.WrappedException
import app.cyvevik.util.Logger2
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.zip.GZIPOutputStream

internal object HttpPoster {
    @Throws(IOException::class)
    fun openHttpConnection(url: URL): HttpURLConnection {
        // The cast throws ClassCastException for URLs whose connection is not HTTP, such as file:
        // URLs. postRequest logs that exception and rethrows it.
        return url.openConnection() as HttpURLConnection
    }

    @Throws(WrappedException::class, ErrorCodeException::class)
    fun postRequest(url: String, content: String) {
        var byteArrayOutputStream: ByteArrayOutputStream? = null
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        var conn: HttpURLConnection? = null
        var responseCode: Int = 200
        try {
            conn = openHttpConnection(URL(url))
            conn.requestMethod = "POST"
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            conn.setRequestProperty("User-Agent", System.getProperty("http.agent"))
            conn.setRequestProperty("Accept", "application/json")
            conn.setRequestProperty("Content-Type", "application/json")
            conn.setRequestProperty("Content-Encoding", "gzip")
            conn.setChunkedStreamingMode(0) // default chunksize
            conn.doInput = true
            conn.doOutput = true
            conn.useCaches = false
            outputStream = conn.outputStream
            // Uses a sync-flush gzip stream over the connection's output. Closing gz writes the
            // gzip trailer and closes that stream, so the body is complete before the response
            // code is requested. toByteArray encodes the content as UTF-8.
            val gz = GZIPOutputStream(outputStream, 4096, true)
            gz.write(content.toByteArray())
            gz.flush()
            gz.close()

            conn.connect()

            responseCode = conn.responseCode

            // The error stream may be null. The loop below then reads nothing, and the logged body
            // is empty.
            inputStream = if (responseCode != 200) {
                conn.errorStream
            } else {
                conn.inputStream
            }

            byteArrayOutputStream = ByteArrayOutputStream()
            var length : Int
            val buf = ByteArray(1024)

            while(((inputStream?.read(buf) ?: -1).also { length = it }) != -1) {
                byteArrayOutputStream.write(buf, 0, length);
            }

            val retContent = byteArrayOutputStream.toString()

            Logger2.logInfo(NeloLocalData.getInnerLogger(), "http_code: ${responseCode}, ret_content: ${retContent}")

            // Any other code, 204 included, throws here after the body has been logged.
            if (responseCode != 200) {
                throw ErrorCodeException(String.format("flush failure\nURL '%s'\nresponse '%s'\nresponse code is '%s'", url, retContent, responseCode), responseCode);
            }
        } catch(e: MalformedURLException) {
            Logger2.logWarn(NeloLocalData.getInnerLogger(), "postRequest, MalformedURLException", e)
            throw WrappedException(e)
        } catch(e: IOException) {
            Logger2.logWarn(NeloLocalData.getInnerLogger(), "postRequest, io exception", e)
            throw  WrappedException(e)
        } catch (e: ErrorCodeException) {
            Logger2.logWarn(NeloLocalData.getInnerLogger(), "postRequest, response error", e)
            throw e
        } catch (e: Exception) {
            Logger2.logWarn(NeloLocalData.getInnerLogger(), "postRequest, unknow error", e)
            throw e
        } finally {
            try {
                byteArrayOutputStream?.close()
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                Logger2.logWarn(NeloLocalData.getInnerLogger(), "postRequest, close error", e)
            }
        }
    }
}
