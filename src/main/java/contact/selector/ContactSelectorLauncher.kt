/*
 * Builds the Intent that opens ContactSelectorActivity from a set of selector options. A caller
 * gets a SelectorOptions from a launcher instance, sets the public flags or calls the setters,
 * then reads intent. Each read builds a fresh Intent from the values set at that moment. Some
 * extras are fixed constants, and the rest are copied from the option fields.
 */
package contact.selector

import android.content.Context
import android.content.Intent
import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.data.UniqueKey
import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity
import util.IntentExtras

class ContactSelectorLauncher(private val context: Context) {

    /**
     * This is an inner class, so it can only be created from a ContactSelectorLauncher instance
     * and uses that launcher's context when it builds the Intent.
     */
    inner class SelectorOptions {
        var searchGroups = false
        var searchExternalGroups = true
        var searchWorksAt = false
        var joinChannel = false

        var defaultMeAdded = false
        private var channelNo: String? = null
        private var ownerCompanyName: String? = null
        /**
         * The first value says whether to include myself and the second says whether that entry is
         * dimmed. By default myself is not included and dimmed is true.
         */
        private var includeMyselfWithDimmed = Pair(false, true)
        private var existingUniqueKeyList: List<UniqueKey> = ArrayList()
        private var existingSelecteeList: List<Selectee> = ArrayList()
        private var selectedSelecteeList: List<Selectee> = ArrayList()
        private var disabledUniqueKeyList: List<UniqueKey> = ArrayList()
        private var customTitle = ""


        /**
         * The getter builds a new Intent on every read. Options changed after a read do not change
         * an Intent already taken, so set everything before reading this.
         */
        val intent: Intent
            get() {
                val intent = Intent(context, ContactSelectorActivity::class.java).apply {
                    putExtra("selectableGroups", true)
                    putExtra("searchGroups", searchGroups)
                    putExtra("searchExternalGroups", searchExternalGroups)
                    putExtra("searchWorksAt", searchWorksAt)
                    putExtra("needWorksAtAuthority", false)
                    putExtra("exclusiveExternalContact", false)
                    putExtra("singleSelect", false)
                    putExtra("INTENT_KEY_IS_BINDING_FORWARD_CHANNEL", false)
                    putExtra("INTENT_KEY_IS_ATTACHED_FILE", false)
                    putExtra("INTENT_KEY_IS_JOIN_CHANNEL", joinChannel)
                    // The pair is split into two separate boolean extras, so the receiver reads
                    // include and dimmed independently.
                    putExtra("INTENT_KEY_INCLUDE_MYSELF", includeMyselfWithDimmed.first)
                    putExtra("INTENT_KEY_MYSELF_DIMMED", includeMyselfWithDimmed.second)
                    IntentExtras.putListExtra(this, "existingUniqueKey", existingUniqueKeyList)
                    IntentExtras.putListExtra(this, "existingSelectee", existingSelecteeList)
                    IntentExtras.putListExtra(this, "selectedSelectee", selectedSelecteeList)
                    IntentExtras.putListExtra(this, "disabledUniqueKey", disabledUniqueKeyList)
                    putExtra("defaultMeAddedCount", defaultMeAdded)
                    putExtra("customTitle", customTitle)
                    putExtra("INTENT_KEY_OWNER_COMPANY_NAME", ownerCompanyName)
                    // channelNo stays null unless setChannelNo is called, and a null value is
                    // still put under its key.
                    putExtra("INTENT_KEY_CHANNEL_ID", channelNo)
                }
                return intent
            }

        fun enableIncludeMyselfDimmed(){
            // Sets both include and dimmed to true in one step.
            includeMyselfWithDimmed = true to true
        }

        fun setChannelNo(channelNo: String){
            this.channelNo = channelNo
        }

        fun setExistingSelecteeList(list: ArrayList<Selectee>) {
            // toList copies the caller's ArrayList, so later changes to that list do not reach the
            // Intent.
            this.existingSelecteeList = list.toList()
        }

    }
}
