/*
 * Shows the user's own profile as one row: MyProfileScreen collects the view model's UI state,
 * draws nothing while it is null, and otherwise places the name and email beside a 48 dp avatar,
 * with 16 dp gaps. ProfileNameAndEmail stacks the two texts, and ProfileHeader passes the photo
 * hash, id and name to ProfileView.
 */
package contact.myprofile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.profile.ProfileView
import app.theme.TextStyles

@Composable
fun MyProfileScreen(
    modifier: Modifier = Modifier,
    viewModel: MyProfileViewModel = hiltViewModel(),
) {
    // The state starts as null, so the first frames show nothing until the manager's profile
    // arrives. Each new value triggers recomposition.
    val myProfileUiState by viewModel.myProfileUiState.collectAsState()

    // This early return leaves the composable empty without emitting a Row. When a profile later
    // arrives, recomposition lays it out.
    val profile = myProfileUiState ?: return

    Row(
        modifier = modifier
    ) {
        Spacer(Modifier.width(16.dp))

        // The weight gives the text block all the width left after the three spacers and the
        // avatar. For example, a 360 dp row leaves 360 − 48 − 48 = 264 dp.
        ProfileNameAndEmail(
            modifier = Modifier.weight(1f),
            name = profile.name,
            email = profile.email,
        )
        Spacer(Modifier.width(16.dp))
        // The user id is turned into a String because ProfileHeader's userId parameter takes a
        // String.
        ProfileHeader(
            modifier = Modifier.size(48.dp),
            photoHash = profile.photoHash,
            userId = profile.userId.toString(),
            name = profile.name
        )
        Spacer(Modifier.width(16.dp))
    }
}
/**
 * This maps its own names onto ProfileView's parameters: photoHash becomes photoPath and userId
 * becomes uuid.
 */
@Composable
fun ProfileHeader(
    modifier: Modifier = Modifier,
    photoHash: String,
    userId: String,
    name: String,
) {
    // Always loaded as a thumbnail, since this screen only displays the signed-in user's own
    // profile in a small header.
    ProfileView(
        modifier = modifier,
        uuid = userId,
        photoPath = photoHash,
        thumbnail = true,
        name = name
    )
}

@Composable
fun ProfileNameAndEmail(
    modifier: Modifier = Modifier,
    name: String,
    email: String,
) {
    // The texts are centred on both axes inside whatever width the caller's modifier gives.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = name,
            color = MaterialTheme.colorScheme.primary,
            style = TextStyles.getTitle16Bold(),
        )

        // This adds a fixed 4 dp gap between the name and the email.
        Spacer(modifier = Modifier.height(4.dp))

        Text(
            text = email,
            color = MaterialTheme.colorScheme.tertiary,
            style = TextStyles.getBody12Regular(),
        )
    }
}
