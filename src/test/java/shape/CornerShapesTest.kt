/*
 * Draws shapes into a 100 by 40 px rounded outline at density 2 and reads back the corner radii in
 * pixels.
 */
package shape

import android.app.Application
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CornerShapesTest {
    /**
     * At 2 px per dp, an 8 dp corner becomes 16 px.
     */
    private val density = Density(2f)

    private fun outline(shape: CornerBasedShape, direction: LayoutDirection = LayoutDirection.Ltr) =
        (shape.createOutline(Size(100f, 40f), direction, density) as Outline.Rounded).roundRect

    @Test
    fun cornersAreSizedInDpOrPercentAndClampedToHalfTheShorterSide() {
        // The shorter side is 40 px, so a full circle's radius is 40 / 2 = 20.
        assertEquals(20f, outline(CornerShapes.getCircleShape()).topLeftCornerRadius.x)
        assertEquals(16f, outline(CornerShapes.allCorners(8f)).bottomRightCornerRadius.x)
        // 30 dp is 60 px, which is clamped to half the shorter side, 20 px.
        assertEquals(20f, outline(CornerShapes.allCorners(30f)).topRightCornerRadius.x)

        // Only the top start corner is rounded; right to left it is the top right one.
        val topStartOnly = CornerShapes.cornersWithDefaults(4f, 9f, 9f, 9f, 2 or 4 or 8)
        // 4 dp at density 2 gives 8 px.
        assertEquals(8f, outline(topStartOnly).topLeftCornerRadius.x)
        assertEquals(0f, outline(topStartOnly).topRightCornerRadius.x)
        assertEquals(8f, outline(topStartOnly, LayoutDirection.Rtl).topRightCornerRadius.x)

        // A percentage above 100 is rejected when the corner size is built.
        assertThrows(IllegalArgumentException::class.java) { RelativeCornerSize(101f) }
    }
}
