/*
 * Reads a JSON string of channel extras into a new ChannelExtras, setting only the fields whose
 * keys are present and non-null and leaving the rest at the object's defaults. Top-level keys hold
 * PTT restriction, TTS, creation time and a domain file size limit. The "mediaCall" value is read
 * as text and parsed again as a nested object holding PTT and group-call fields. Numbers are read
 * as strings and converted, so malformed numbers mostly become 0.
 */
package app.chat.fileinfo

import com.rennedex.works.feature.message.chat.data.chatroom.ChannelExtras
import logging.LoggerFactory
import org.json.JSONException
import org.json.JSONObject

object ChannelExtrasParser {

    private val log = LoggerFactory.getLogger("ChannelUtils")

    /**
     * True only when the key exists and its value is not JSON null, so an explicit null is treated
     * like a missing key and its field is left alone.
     */
    fun hasValue(key: String, json: JSONObject): Boolean {
        return json.has(key) && !json.isNull(key)
    }

    fun parseExtras(extrasString: String?): ChannelExtras {
        // Null or empty input returns this object untouched, with all fields at their
        // ChannelExtras defaults.
        val extras = ChannelExtras()
        if (extrasString.isNullOrEmpty()) {
            return extras
        }
        try {
            val json = JSONObject(extrasString)
            if (hasValue("PTT_RESTRICTED_USE", json)) {
                // A non-numeric value such as "abc" stores 0 rather than leaving the default.
                extras.pttRestrictedUse =
                    json.getString("PTT_RESTRICTED_USE").toIntOrNull() ?: 0
            }
            if (hasValue("PTT_TTS", json)) {
                // Only text that parses to 1 enables TTS: "1" or "01" gives true, while "0", "2"
                // or "yes" give false.
                extras.pttTtsAvailable =
                    json.getString("PTT_TTS").toIntOrNull() == 1
            }
            if (hasValue("PTT_CREATE_TIME", json)) {
                extras.pttCreateTime = json.getString("PTT_CREATE_TIME").toLongOrNull() ?: 0
            }
            if (hasValue("domainFileMaxSize", json)) {
                // Unlike the other numeric fields, an unparsable value leaves domainFileMaxSize as
                // it was instead of writing 0.
                json.getString("domainFileMaxSize").toLongOrNull()?.let { extras.domainFileMaxSize = it }
            }
            if (hasValue("mediaCall", json)) {
                // If this text is not valid JSON, the JSONException skips every mediaCall field
                // below.
                val mediaCallJson = JSONObject(json.getString("mediaCall"))
                if (hasValue("pttInstance", mediaCallJson)) {
                    extras.pttInstance = mediaCallJson.getString("pttInstance")
                }
                if (hasValue("gcStartMode", mediaCallJson)) {
                    extras.groupCallStartMode = mediaCallJson.getString("gcStartMode")
                }

                if (hasValue("gcMemberCount", mediaCallJson)) {
                    extras.groupCallMemberCount =
                        mediaCallJson.getString("gcMemberCount").toIntOrNull() ?: 0
                }
                // The empty check means an empty string leaves the field unchanged; without it,
                // toLongOrNull would yield null and store 0.
                if (hasValue("gcStartUserNo", mediaCallJson) && mediaCallJson.getString("gcStartUserNo").isNotEmpty()) {
                    extras.groupCallStartUserNo =
                        mediaCallJson.getString("gcStartUserNo").toLongOrNull() ?: 0
                }
                if (hasValue("gcVersion", mediaCallJson)) {
                    extras.groupCallVersion = mediaCallJson.getString("gcVersion")
                }
                // As with gcStartUserNo, an empty string leaves the start time unchanged instead
                // of storing 0.
                if (hasValue("gcStartTime", mediaCallJson) && mediaCallJson.getString("gcStartTime")
                        .isNotEmpty()
                ) {
                    extras.groupCallStartTime =
                        mediaCallJson.getString("gcStartTime").toLongOrNull() ?: 0
                }
                if (hasValue("pttPrevDuration", mediaCallJson)) {
                    extras.pttPrevDuration =
                        mediaCallJson.getString("pttPrevDuration").toLongOrNull() ?: 0
                }
                if (hasValue("pttEndTime", mediaCallJson)) {
                    extras.pttEndTime = mediaCallJson.getString("pttEndTime").toLongOrNull() ?: 0
                }
            }
        } catch (e: JSONException) {
            // The exception is only logged, so fields set before the failing key stay set and a
            // partly filled object is returned.
            log.debug(e) { "ChannelExtras json parse Exception" }
        }
        return extras
    }
}
