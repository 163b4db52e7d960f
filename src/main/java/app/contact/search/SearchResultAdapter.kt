/*
 * Binds contact search results to RecyclerView view holders. getViewType turns each
 * SearchedContacts into an integer code based on its contacts type, its domain and which field
 * matched. createViewHolder uses that code to choose a factory method, and bindViewHolder branches
 * on the same code to fill the name, the highlighted match and the subtitle. The listener passed
 * to setListener is handed to every holder created after that call. buildSubtitleText and the
 * organization-match branch join job, organization and matched text with SEPARATOR, and
 * TextUtils.concat keeps the highlight spans of the matched text.
 */
package app.contact.search

import com.rennedex.works.core.commonui.widget.ItemClickListener
import util.NameJoiner
import util.SearchKeyHelper
import android.text.Spannable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.contact.search3.SearchBarClickListener
import app.profile.ProfileImageLoader
import com.rennedex.works.core.commonui.profile.ProfileType
import com.rennedex.works.feature.contact.api.data.SearchedContacts
import com.rennedex.works.feature.contact.entity.common.ContactsType
import com.rennedex.works.feature.contact.function.search.SearchType
import contact.holder.BaseContactViewHolder
import contact.holder.ContactDescriptionViewHolder
import contact.holder.ContactDetailViewHolder
import contact.holder.ContactSearchViewHolder
import contact.holder.ContactViewHolder
import contact.holder.ContactViewHolderFactory
import account.AccountSession
import logging.LoggerFactory

class SearchResultAdapter(
    private val accountManager: AccountSession,
    private val profileGlide: ProfileImageLoader,
    private val viewHolderFactory: ContactViewHolderFactory
) {

    /**
     * Null until setListener runs. createViewHolder passes the current value to each new holder,
     * so any holder built before setListener keeps null.
     */
    private var listener : ItemClickListener? = null

    internal fun setListener(listener : SearchBarClickListener) {
        this.listener = listener
    }

    /**
     * Used for view codes 2 and 3. The highlighted spannable replaces the plain name only when
     * both the spannable and the match type are present and the match type is NAME or I18N_NAME. A
     * true type flag hides the detail icon.
     */
    private fun bindTitle(
        searchedContact: SearchedContacts,
        itemView: ContactDetailViewHolder,
        type: Boolean
    ) {
        if (searchedContact.searchResult?.spannableText != null && searchedContact.searchResult?.searchType != null) {
            // Both values were null-checked on the line above.
            val spannableText = searchedContact.searchResult!!.spannableText
            when (searchedContact.searchResult!!.searchType) {
                SearchType.NAME, SearchType.I18N_NAME -> itemView.name.text = spannableText
                else -> itemView.name.text = searchedContact.name
            }
        } else {
            itemView.name.text = searchedContact.name
        }
        itemView.detailIcon.visibility = if (type) View.GONE else View.VISIBLE
    }

    /**
     * An owner subtitle drops the organization: job "Engineer" with match "Sales" gives "Engineer
     * / Sales". A non-owner with organization "HQ" gives "Engineer / Sales / HQ". With an empty
     * job and an empty organization, the matched text is returned as is, including when it is
     * null. Emptiness is tested before trimming, so a job of only spaces still adds a leading " /
     * ".
     */
    fun buildSubtitleText(jobDescription: String,organizationName: String,spannableText: Spannable?,isOwner: Boolean): CharSequence? {
        // Only the branch with an organization but no job overwrites this starting value. In that
        // case "Sales" and "HQ" give "Sales / HQ".
        var description: CharSequence? = spannableText

        if (isOwner) {
            return if (jobDescription.isNotEmpty()) {
                TextUtils.concat(
                    jobDescription.trim { it <= ' ' },
                    SEPARATOR,
                    spannableText
                )
            } else {
                spannableText
            }
        } else {
            if (jobDescription.isNotEmpty()) {
                if (organizationName.isNotEmpty()) {
                    return TextUtils.concat(
                        jobDescription.trim { it <= ' ' },
                        SEPARATOR,
                        spannableText,
                        SEPARATOR,
                        organizationName
                    )
                }

                return TextUtils.concat(
                    jobDescription.trim { it <= ' ' },
                    SEPARATOR,
                    spannableText
                )

            } else if (organizationName.isNotEmpty()) {
                description = TextUtils.concat(
                    spannableText,
                    SEPARATOR,
                    organizationName
                )
            }
            return description
        }
    }

    /**
     * The first argument of setNameAndEmail receives the name and the second receives i18nName.
     * Whichever of the two matched is replaced by the highlighted spannable, and the other stays
     * plain.
     */
    private fun bindHighlightedName(
        contact: SearchedContacts,
        itemView: ContactViewHolder
    ) {
        val searchResult = contact.searchResult
        val name = SearchKeyHelper.normalize(contact.name)
        val spannableText = searchResult?.spannableText
        // isNullOrEmpty treats a missing spannable and a zero-length spannable the same way:
        // neither name is highlighted.
        if (spannableText.isNullOrEmpty()) {
            itemView.setNameAndEmail(name, contact.i18nName)
        } else {
            // Any match type other than NAME or I18N_NAME, including null, falls through to plain
            // text.
            val searchType = searchResult?.searchType

            when (searchType) {
                SearchType.NAME -> itemView.setNameAndEmail(
                    spannableText,
                    contact.i18nName
                )
                SearchType.I18N_NAME -> itemView.setNameAndEmail(
                    name,
                    spannableText
                )
                else -> itemView.setNameAndEmail(
                    name,
                    contact.i18nName
                )
            }

        }
    }

    /**
     * Subtitle priority is the organization first, but only when findWorksAt is non-null and the
     * organization is not blank. The email comes next if it is non-empty. Otherwise the subtitle
     * is hidden. The safe calls do nothing when the holder has no searchResultText view.
     */
    private fun bindSubtitle(
        searchedContact: SearchedContacts,
        itemView: ContactSearchViewHolder
    ) {
        if (searchedContact.findWorksAt() != null && !searchedContact.organization.isBlank()) {
            itemView.searchResultText?.text = searchedContact.organization
            itemView.searchResultText?.visibility = View.VISIBLE
        } else if (searchedContact.email.isNotEmpty()) {
            itemView.searchResultText?.text = searchedContact.email
            itemView.searchResultText?.visibility = View.VISIBLE
        } else {
            itemView.searchResultText?.visibility = View.GONE
        }
    }

    private fun loadProfileImage(
        searchedContact: SearchedContacts,
        profileImageView: ImageView
    ) {
        val profileType = searchedContact.contactsType.toProfileType()
        // Falls back to DOMAIN_CONTACT when toProfileType returns null for this contacts type.
        val type = if (profileType != null) profileType else ProfileType.DOMAIN_CONTACT
        val profileId = searchedContact.photoUrl
        profileGlide.loadAvatar(type, profileId, searchedContact.no, searchedContact.name)
            .into(profileImageView)
    }


    // View types: 0 group, 2 own domain group, 3 other domain group,
    // 4 contact matched by name or department, 5 contact matched by another field
    fun getViewType(searchedContact: SearchedContacts?): Int {
        if (searchedContact == null) {
            log.e { "SearchedContact is Null!" }
            return -1
        }

        // A missing search result gives -1 just as a null contact does. With -1, createViewHolder
        // takes its else branch and bindViewHolder binds only the avatar.
        val searchResult = searchedContact.searchResult
        if (searchResult == null) {
            log.e { "No SearchResult!" }
            return -1
        }

        return when (searchedContact.contactsType) {
            ContactsType.GROUP -> 0
            // The same contacts type splits by domain: 2 when it is the current user's own domain,
            // 3 otherwise.
            ContactsType.DOMAIN_GROUP -> if (accountManager.domainId == searchedContact.domainId) {
                2
            } else {
                3
            }
            // A domain contact gets code 4 when the match type is null, NAME, I18N_NAME or
            // DEPARTMENT. For example, an EMAIL match gets 5.
            ContactsType.DOMAIN_CONTACT -> {
                val searchType = searchResult.searchType
                if (searchType == null || SearchType.NAME == searchType || SearchType.I18N_NAME == searchType || SearchType.DEPARTMENT == searchType) {
                    4
                } else {
                    5
                }
            }
            // Shared and external contacts always get 5 and bots always get 4, whatever field
            // matched.
            ContactsType.SHARED_CONTACT, ContactsType.EXTERNAL_CONTACT -> 5
            ContactsType.BOT -> 4
            else -> -1
        }
    }


    /**
     * The avatar is loaded first, for any of the three holder types, before branching on the code.
     * Each branch then casts the holder, so the holder must come from createViewHolder with the
     * same code, or the cast throws ClassCastException. The type flag controls the detail icon for
     * codes 0, 2 and 3.
     */
    fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        contact: SearchedContacts,
        type: Boolean
    ) {
        // Load the profile image into whichever holder type this is
        when (holder) {
            is ContactDetailViewHolder -> loadProfileImage(
                contact,
                holder.profileImage
            )

            is ContactSearchViewHolder -> loadProfileImage(
                contact,
                holder.profileImage
            )

            is ContactViewHolder -> loadProfileImage(
                contact,
                holder.profileImage
            )

        }

        // Bind data based on the view type
        when (getViewType(contact)) {
            // Group results: a NAME match highlights the name, an EMAIL match puts the highlighted
            // email in the subtitle slot, and any other match shows the plain name.
            0 -> {
                val contactDetailGroupViewHolder = holder as ContactSearchViewHolder
                val searchResultText = contact.searchResult
                if (searchResultText?.spannableText != null && searchResultText.searchType != null) {
                    val spannableText = searchResultText.spannableText
                    when (searchResultText.searchType) {
                        SearchType.NAME -> {
                            contactDetailGroupViewHolder.nameText.text = spannableText
                            bindSubtitle(contact, contactDetailGroupViewHolder)
                        }

                        // bindSubtitle is not used here because it would replace the highlighted
                        // email with the organization or the plain email.
                        SearchType.EMAIL -> {
                            contactDetailGroupViewHolder.nameText.text = contact.name
                            contactDetailGroupViewHolder.searchResultText?.text = spannableText
                            contactDetailGroupViewHolder.searchResultText?.visibility = View.VISIBLE
                        }

                        else -> {
                            contactDetailGroupViewHolder.nameText.text = contact.name
                            bindSubtitle(contact, contactDetailGroupViewHolder)
                        }
                    }
                } else {
                    contactDetailGroupViewHolder.nameText.text = contact.name
                    bindSubtitle(contact, contactDetailGroupViewHolder)
                }
                contactDetailGroupViewHolder.detailIcon?.visibility =
                    if (type) View.GONE else View.VISIBLE

            }

            // Code 4 covers domain contacts matched by name, department or no field, plus bots.
            // For a bot, setNameAndEmail still runs before the content is cleared.
            4 -> {
                val contactViewHolder = holder as ContactViewHolder
                bindHighlightedName(contact, contactViewHolder)
                if (ContactsType.DOMAIN_CONTACT == contact.contactsType) {
                    val searchResult = contact.searchResult
                    val spannableText = searchResult?.spannableText
                    // A non-empty department match gets a built subtitle. The own-domain flag drops
                    // the organization name when the contact is of the current user's domain.
                    if (SearchType.DEPARTMENT == searchResult?.searchType && spannableText?.isNotEmpty() == true) {
                        // The owner flag is true when the contact's domain equals the current
                        // account's domain, and buildSubtitleText then leaves out the
                        // organization. The job part is NAME_JOINER's join of position and title.
                        val description = buildSubtitleText(
                            NameJoiner.join(
                                contact.jobPosition,
                                contact.jobTitle
                            ),
                            contact.organization,
                            spannableText,
                            accountManager.domainId == contact.domainId
                        )
                        // The contact's executive value is passed as the showDescription argument.
                        val showDescription = contact.executive
                        contactViewHolder.bindDescriptionWithCheck(description, showDescription)
                    } else {
                        // Name matches and department matches with empty text are bound through
                        // the index binding, using the current account's domain id.
                        contactViewHolder.bindContactWithIndex(
                            contact,
                            accountManager.domainId
                        )
                    }
                } else if (ContactsType.BOT == contact.contactsType) {
                    contactViewHolder.clearContent()
                }
            }
            // Own-domain groups show only the title.
            2 -> bindTitle(
                contact,
                holder as ContactDetailViewHolder,
                type
            )

            // Groups from other domains also show the organization on the description line.
            3 -> {
                val organizationViewHolder = holder as ContactDescriptionViewHolder
                bindTitle(contact, organizationViewHolder, type)
                organizationViewHolder.description.text = contact.organization
            }

            // Code 5 covers domain contacts matched on a field other than name or department, plus
            // all shared and external contacts.
            5 -> {
                val contactViewHolder = holder as ContactViewHolder
                bindHighlightedName(contact, contactViewHolder)
                val searchedType = contact.contactsType
                val searchedResult = contact.searchResult
                when (searchedType) {
                    ContactsType.DOMAIN_CONTACT -> {
                        contactViewHolder.bindContactWithIndex(
                            contact,
                            accountManager.domainId
                        )
                        // The highlighted match replaces the indexed text only while resultEnabled
                        // is set on the content view. It falls back to the organization summary
                        // when the search result is incomplete.
                        if (contactViewHolder.contentView.resultEnabled) {
                            if (searchedResult?.spannableText != null && searchedResult.searchType != null) {
                                contactViewHolder.setSearchResult(searchedResult.spannableText)
                            } else {
                                contactViewHolder.setSearchResult(contact.getOrganizationSummary())
                            }
                        }
                    }

                    ContactsType.SHARED_CONTACT, ContactsType.EXTERNAL_CONTACT -> {
                        val searchResult = contact.searchResult
                        val spannableText = searchResult?.spannableText
                        // For department matches only jobPosition is used, not jobTitle. Because
                        // false is passed as the owner flag, the organization is included:
                        // "Engineer / Sales / HQ".
                        if (SearchType.DEPARTMENT == searchResult?.searchType && !spannableText.isNullOrEmpty()) {
                            val description = buildSubtitleText(
                                contact.jobPosition,
                                contact.organization,
                                spannableText,
                                false
                            )
                            contactViewHolder.bindDescription(description)
                        } else if (SearchType.ORGANIZATION == searchResult?.searchType && !spannableText.isNullOrEmpty()) {
                            // Job description / organization / matched text
                            val jobDescription = contact.jobPosition
                            val organization = contact.organization
                            var description: CharSequence? = spannableText
                            // Unlike the department subtitle, the organization comes before the
                            // match here: "Engineer / HQ / Sales", or "HQ / Sales" with no job.
                            // When both are empty, only the matched text is shown.
                            if (jobDescription.isNotEmpty()) {
                                description = if (organization.isEmpty()) {
                                    TextUtils.concat(
                                        jobDescription.trim { it <= ' ' },
                                        SEPARATOR,
                                        description
                                    )
                                } else {
                                    TextUtils.concat(
                                        jobDescription.trim { it <= ' ' },
                                        SEPARATOR,
                                        organization,
                                        SEPARATOR,
                                        description
                                    )
                                }
                            } else if (organization.isNotEmpty()) {
                                description = TextUtils.concat(
                                    organization,
                                    SEPARATOR,
                                    description
                                )
                            }
                            contactViewHolder.bindDescription(description)
                        } else {
                            // Used for any other match type, and for a department or organization
                            // match whose text is null or empty.
                            contactViewHolder.bindDescription(contact.getOrganizationSummary())
                        }
                    }

                    else -> contactViewHolder.bindDescription(contact.getOrganizationSummary())
                }
            }
        }

    }

    /**
     * Codes 5, 0, 2 and 3 have their own factory methods. Code 4, -1 and any unknown code all get
     * the plain contact holder, which must match the cast used for that code in bindViewHolder.
     */
    fun createViewHolder(parent: RecyclerView, viewType: Int): BaseContactViewHolder {
        return when (viewType) {
            5 -> viewHolderFactory.createCompactContactViewHolder(
                parent,
                listener
            )
            0 -> viewHolderFactory.createSearchResultViewHolder(parent, listener)
            // The same listener is passed in both listener positions of the group holder.
            2 -> viewHolderFactory.createGroupViewHolder(parent, listener, listener)
            3 -> viewHolderFactory.createDescriptionViewHolder(
                parent,
                listener
            )
            else -> viewHolderFactory.createContactViewHolder(parent, listener)
        }
    }


    companion object {
        /**
         * Public constant used to separate job, organization and matched text in every built
         * subtitle.
         */
        const val SEPARATOR = " / "

        /**
         * Used only by getViewType, to log a null contact or a missing search result before it
         * returns -1.
         */
        private val log = LoggerFactory.getLogger("Contacts")


    }


}
