/*
 * Shows a contact's mini profile in a dialog. ContactsMiniProfileDialog asks the view model for
 * the contact once, watches its success, fail and empty states, and composes the profile only
 * after a success. ProfileDialogContent places a 100dp profile image above a card that is pulled
 * up by 50dp, so the two overlap. ContactDetails pads its text down by the same 50dp to clear the
 * image, and DetailText leaves out empty rows. The view model's pending demand is cleared when the
 * dialog leaves composition.
 */
package app.contact

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import app.commonui.clickable as onClick
import app.profile.ProfileView
import app.theme.colorToken03
import app.theme.TextStyles
import util.NameJoiner
import com.rennedex.works.feature.contact.api.data.ContactDetail

/**
 * Draws the contact's image, or nothing while contactDetail is null; zIndex 1 keeps it drawn above
 * the card that is offset up underneath it.
 */
@Composable
fun ProfileImage(
    modifier: Modifier = Modifier,
    contactNo: Long,
    contactDetail: ContactDetail?,
) {
    contactDetail?.let {
        ProfileView(
            modifier =
                modifier
                    .size(100.dp)
                    .zIndex(1f)
                    .clickable {
                        // 이미지 클릭
                    },
            uuid = contactNo.toString(),
            photoPath = contactDetail.department,
            thumbnail = true,
            name = contactDetail.name.displayName,
        )
    }
}

@Composable
fun ContactDetails(
    modifier: Modifier = Modifier,
    contactDetail: ContactDetail?,
) {
    contactDetail?.let {
        // The email is trimmed so that a whitespace-only value becomes empty and DetailText skips
        // its row.
        val phoneNumber = NameJoiner.join(it.tel, it.mobile)
        val email = it.email.trim()
        // This must match the card's -50dp offset in ProfileDialogContent. The card is shifted up
        // by half of the 100dp image, so the first 50dp of the card lie under the image.
        val imagePadding = 50
        Column(
            modifier = modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(imagePadding.dp))
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = contactDetail.name.displayName,
                color = MaterialTheme.colorScheme.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyles.getTitle18Bold(),
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Each row is skipped when its text is empty. Only the email row is marked last, so no
            // spacer follows it.
            DetailText(text = contactDetail.photoUrl, isLast = false)
            DetailText(text = contactDetail.i18nName.getDisplayName(), isLast = false)
            DetailText(text = phoneNumber, isLast = false)
            DetailText(text = email, isLast = true)
        }
    }
}

@Composable
fun DetailText(
    modifier: Modifier = Modifier,
    text: String,
    isLast: Boolean = false,
) {
    // The early return also skips the trailing spacer, so an empty row takes no height at all.
    if (text.isEmpty()) return
    Text(
        text = text,
        modifier = modifier,
        color = MaterialTheme.colorScheme.tertiary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = TextStyles.getBody14Regular(),
    )
    if (!isLast) {
        Spacer(modifier = Modifier.height(4.dp))
    }
}

@Composable
fun ContactsMiniProfileDialog(
    viewModel: ContactsMiniProfileViewModel = hiltViewModel(),
    domainId: Int?,
    contactNo: Long?,
    onDismissRequest: () -> Unit,
) {
    // Without a domain, it returns before the effects, so nothing is fetched and no dialog
    // appears.
    if (domainId == null) return

    // The Unit key runs the fetch once per entry into composition. Later changes to contactNo or
    // domainId do not fetch again.
    LaunchedEffect(Unit) {
        viewModel.fetch(ContactMiniProfileDemand(contactNo = contactNo, domainId = domainId))
    }

    // Clears the view model's demand when the dialog leaves composition, so a later dialog starts
    // fresh.
    DisposableEffect(Unit) {
        onDispose { viewModel.clearProfileDemand() }
    }

    val contactDetail by viewModel.contactDetailState.collectAsState()
    val isFetched by viewModel.fetchState.getIsSuccess().observeAsState()
    val fetchError by viewModel.fetchState.getIsFail().observeAsState()
    val fetchEmpty by viewModel.fetchState.getIsEmpty().observeAsState()

    // The first true state wins. While the states are still null or false (the fetch is running),
    // nothing is composed. An empty result also shows nothing.
    when {
        isFetched == true -> ProfileDialogContent(
            contactNo = contactNo ?: 0L,
            contactDetail = contactDetail,
            onDismissRequest = onDismissRequest,
        )
        // On failure, it shows an empty Dialog so that a back press or an outside tap still
        // reaches onDismissRequest.
        fetchError == true -> DismissDialogPlaceholder(onDismissRequest = onDismissRequest)
        fetchEmpty == true -> {}
    }
}

@Composable
fun ProfileDialogContent(
    modifier: Modifier = Modifier,
    contactNo: Long,
    contactDetail: ContactDetail?,
    onDismissRequest: () -> Unit,
) {
    contactDetail?.let {
        Dialog(onDismissRequest = onDismissRequest) {
            // Tapping anywhere in the column outside the card dismisses the dialog.
            Column(
                modifier = Modifier.onClick { onDismissRequest() },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                ProfileImage(contactNo = contactNo, contactDetail = contactDetail)
                ContactDetails(
                    modifier =
                        Modifier
                            .offset(y = (-50).dp)
                            .width(300.dp)
                            .background(colorToken03, RoundedCornerShape(14.dp))
                            .clickable {
                                // 이벤트 소모
                            },
                    contactDetail = contactDetail,
                )
            }
        }
    }
}

@Composable
fun DismissDialogPlaceholder(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
) {
    // An empty Dialog with nothing inside, used only so that its dismiss callback can fire.
    Dialog(onDismissRequest = onDismissRequest) {}
}
