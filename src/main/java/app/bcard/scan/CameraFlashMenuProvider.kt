/*
 * Adds a flash button to the capture screen's menu that switches the camera torch on and off. The
 * camera comes from setCameraView; until one is set, or after null is set, a tap is consumed and
 * does nothing. Taps on the button's image are sent straight to onMenuItemSelected, which flips
 * the flash mode and swaps the icon to match.
 */
package app.bcard.scan

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.ImageView
import androidx.core.view.MenuProvider
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Flash

class CameraFlashMenuProvider() : MenuProvider {
    private var cameraView: CameraView? = null

    fun setCameraView(cameraView: CameraView?) {
        this.cameraView = cameraView
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.menu_camera_flash -> {
                cameraView?.let { camera ->
                    if (camera.flash == Flash.TORCH) {
                        camera.flash = Flash.OFF
                        menuItem.actionView?.findViewById<ImageView>(R.id.flash_button_image)
                            ?.setImageResource(R.drawable.ic_flash_off_white_24px)
                    } else {
                        camera.flash = Flash.TORCH
                        menuItem.actionView?.findViewById<ImageView>(R.id.flash_button_image)
                            ?.setImageResource(R.drawable.ic_flash_on_white_24px)
                    }
                }
                true
            }
            else -> false
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Clearing first keeps a repeated inflation from duplicating the items.
        menu.clear()
        menuInflater.inflate(R.menu.menu_bcard_capture, menu)
        val flashActionItem = menu.findItem(R.id.menu_camera_flash)
        if (flashActionItem != null) {
            val actionView = flashActionItem.actionView
            val flashButtonImage = actionView?.findViewById<ImageView>(R.id.flash_button_image)
            // Clicks on the image inside the custom action view are passed to onMenuItemSelected
            // by hand, with the same item.
            flashButtonImage?.setOnClickListener {
                onMenuItemSelected(flashActionItem)
            }
        }
    }
}
