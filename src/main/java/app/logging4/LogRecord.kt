/*
 * Holds one log entry: its report target, type, timestamp and attribute map, with JSON conversion,
 * a size estimate and value equality over all four fields.
 */
package app.logging4

import allocator.DataUtils
import com.naver.nelo.sdk.android.log.LogType
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class LogRecord(val projectUrl: String,
                val logType: LogType,
                val time: Long,
                private  val attributes: ConcurrentHashMap<String, Any>) : Serializable
{
    fun toJson() : JSONObject
    {
        return JSONObject(attributes)
    }

    // Counts characters, not bytes, of each key plus its value's string form. For example,
    // {"body": "hi", "logTime": 5} gives 4 + 2 + 7 + 1 = 14.
    fun estimateSize(): Long
    {
        var size: Long = 0
        for ((key, value) in attributes) size += key.length + value.toString().length
        return size
    }

     override fun equals(other: Any?): Boolean
    {
         if (this === other) return true
         return if (other !is LogRecord) false
            else projectUrl == other.projectUrl && logType == other.logType && time == other.time && attributes == other.attributes
    }

     // Combines the same four fields as equals, so equal records hash alike.
     override fun hashCode(): Int
    {
        var result = projectUrl.hashCode()
        result = 31 * result + logType.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + attributes.hashCode()
        return result
    }

     override fun toString(): String
    {
        return "Log(projectUrl='$projectUrl', logType=$logType, time=$time, attributes=${DataUtils.formatJson(JSONObject(attributes).toString())})"
    }



}
