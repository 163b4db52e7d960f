/*
 * Checks that the photo URL builders send each kind of path to its own service path and query, and
 * that the avatar helpers derive a colour from a numeric id, an uppercase initial and a text size.
 * URLs are compared through the parts helper, as the path followed by query pairs sorted by name,
 * so the order in which a builder appends parameters does not matter.
 */
package app.profile

import android.net.Uri
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.rennedex.works.core.commonui.profile.ProfileType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProfilePhotoTest {
    /**
     * Builds a list from the path, then name-value pairs with names sorted. Since
     * queryParameterNames is a set and getQueryParameter returns the first value, a repeated
     * parameter shows up only once.
     */
    private fun parts(url: String): List<Any?> = Uri.parse(url).let { uri ->
        listOf(uri.path) + uri.queryParameterNames.sorted().map { it to uri.getQueryParameter(it) }
    }

    @Test
    fun photoPathsGoToTheirServices() {
        // An absolute https URL is expected back unchanged. The path cases below each expect a
        // different service path.
        assertEquals("https://cdn.example/p.png", PhotoUrlBuilder.buildPhotoUrl("https://cdn.example/p.png", true))
        // Only the path is compared, so the host and any query of the storage URL are left free.
        assertEquals("/storage/k/channel-profile/7.png", Uri.parse(PhotoUrlBuilder.buildPhotoUrl("/k/channel-profile/7.png", true)).path)
        // The "/clover/" prefix is dropped and its remainder, "a/b", is carried whole in the mixer
        // parameter.
        assertEquals(listOf("/clover/profile_v4", "mixer" to "a/b"), parts(PhotoUrlBuilder.buildPhotoUrl("/clover/a/b", true)))
        assertEquals(
            listOf("/photo/v2/photos", "photoPath" to "/p/x", "photoSize" to "ff210"),
            parts(PhotoUrlBuilder.buildPhotoUrl("/p/x", true)),
        )
        assertEquals(
            listOf("/photo/v2/photos", "contactType" to "CONTACT", "photoSize" to "original", "uuid" to "1001"),
            parts(ProfilePhotoUrlBuilder.buildProfilePhotoUrl(ProfileType.DOMAIN_CONTACT, "1001", false)),
        )
    }

    @Test
    fun avatarColourFollowsTheIdAndShowsTheUppercaseInitial() {
        val context = RuntimeEnvironment.getApplication()
        // 1000 / 131 = 7, 7 % 5 = 2: the third colour.
        assertEquals(0xFFC2571A.toInt(), ContextCompat.getColor(context, AvatarUtils.pickRandomResId("1000")))
        // The id is parsed as a number, so a non-numeric id throws instead of falling back to a
        // colour.
        assertThrows(NumberFormatException::class.java) { AvatarUtils.pickRandomResId("kim") }
        assertEquals("M", AvatarUtils.capitalizeFirst("minji"))
        val paint = AvatarUtils.createTextPaint(context)
        // The expected size is 68sp converted with the test device's display metrics, so the check
        // holds at any density.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 68f, context.resources.displayMetrics), paint.textSize)
    }
}
