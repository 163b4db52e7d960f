/*
 * Binds one selectee to a row by showing its name, or its email when the name is blank, and
 * loading its picture. Group and domain-group types load an avatar for a profile type. All other
 * types load a thumbnail by number and photo hash.
 */
package contact.selection

import androidx.recyclerview.widget.RecyclerView
import app.profile.ProfileImageLoader
import com.rennedex.works.core.commonui.profile.ProfileType
import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.databinding.ContactsItemSelecteeBinding
import com.rennedex.works.feature.contact.entity.common.ContactsType

/**
 * 목록의 아이템에 대한 뷰홀더입니다.
 */
internal class SelecteeViewHolder(
    val binding: ContactsItemSelecteeBinding,
    private val profileGlide: ProfileImageLoader
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(selectee: Selectee) {
        if (selectee.name.isNotBlank()) {
            binding.contactsItemSelecteeName.setText(selectee.name)
        } else {
            binding.contactsItemSelecteeName.setText(selectee.email)
        }
        val image = binding.contactsItemSelecteeProfileImage

        // Falls back to DOMAIN_CONTACT when the type has no profile type; only the avatar branch
        // uses it.
        val profileType = (selectee.contactsType.toProfileType()) ?: ProfileType.DOMAIN_CONTACT

        if (selectee.contactsType == ContactsType.DOMAIN_GROUP || selectee.contactsType == ContactsType.GROUP) {
            profileGlide.loadAvatar(
                profileType,
                selectee.photoUrl,
                selectee.no,
                selectee.name
            ).into(image)
        } else {
            // Passes the number as a string id and the photo hash as the path.
            profileGlide.loadProfile(
                id = selectee.no.toString(),
                photoPath = selectee.photoHash,
                name = selectee.name,
                thumbnail = true
            ).into(image)
        }
    }
}
