/*
 * Builds Glide requests for profile, group and contact images, most of them ending in
 * applyDownsample's fit-center and optional circle crop. Two default drawables are read from
 * resources once, at construction, and serve as placeholders, error fallbacks and direct load
 * sources. When a contact has a positive numeric id and a name, createPlaceholderDrawable renders
 * its capitalized initial on a colored bitmap. That bitmap either stands in until a photo arrives
 * or replaces the photo entirely. The load methods feed into one another: loadProfile and
 * loadAvatar fall back to loadContactImage when there is no photo path.
 */
package app.profile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.glide.PhotoLoadListener
import app.measure.DensityUtils
import app.net.GlideRequestBuilder
import app.net.GlideRequests
import com.bumptech.glide.Glide
import com.rennedex.works.core.commonui.profile.ProfileType
import com.rennedex.works.core.commonui.profile.ProfileType.DOMAIN_CONTACT
import com.rennedex.works.core.commonui.profile.ProfileType.DOMAIN_GROUP
import com.rennedex.works.core.commonui.profile.ProfileType.EXTERNAL_CONTACT
import com.rennedex.works.core.commonui.profile.ProfileType.GROUP
import com.rennedex.works.core.commonui.profile.ProfileType.SHARED_CONTACT

class ProfileImageLoader(context: Context) {
    /**
     * The cast throws ClassCastException if the RequestManager returned for this context is not a
     * GlideRequests.
     */
    private val glideRequests: GlideRequests = Glide.with(context) as GlideRequests
    private var context: Context

    private val memberDefaultDrawable: Drawable
    private val groupDefaultDrawable: Drawable

    /**
     * Group types get the group drawable; every other type, contacts included, gets the member
     * drawable.
     */
    fun defaultDrawableFor(type: ProfileType): Drawable = when (type) {
        DOMAIN_GROUP, GROUP -> groupDefaultDrawable
        else -> memberDefaultDrawable
    }

    init {
        this.context = context

        // Both lookups run once per loader, and the !! throws NullPointerException if a resource
        // does not resolve, so construction fails instead of leaving a loader without defaults.
        memberDefaultDrawable = ContextCompat.getDrawable(this.context, 2131231364)!!
        groupDefaultDrawable = ContextCompat.getDrawable(this.context, 2131231366)!!
    }

    // Draws the first letter of the name on a colored square, or on a circle when requested.
    fun createPlaceholderDrawable(id: String?, name: String, circle: Boolean): BitmapDrawable? {
        if (id == null) return null

        // Only ids that parse as positive Longs get an initial: "abc" throws NumberFormatException
        // and "0" fails the check, so both return null, as does an empty name.
        try {
            if (id.toLong() <= 0 || name.length == 0) return null
        } catch (e: Exception) {
            return null
        }

        var bitmap: Bitmap? = null
        val context: Context = this.context

        try {
            // The bitmap is a 160dp square, which at density 2.0 is 320 by 320 px.
            val rect = Rect(0, 0, DensityUtils.dpToPx(160.0f, context).toInt(), DensityUtils.dpToPx(160.0f, context).toInt())

            val initial = AvatarUtils.capitalizeFirst(name)
            if (initial.length == 0) return null

            val randomResId = AvatarUtils.pickRandomResId(id)
            val targetColor = ContextCompat.getColor(context, randomResId)
            val textPaint = AvatarUtils.createTextPaint(context)
            val drawPaint = Paint()
            drawPaint.isAntiAlias = true
            drawPaint.isDither = true

            // Color 0 is fully transparent in ARGB, so when circle is set the corners outside the
            // disc stay clear; otherwise the whole square is filled.
            drawPaint.color = if (circle) {0} else {targetColor}

            bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawRect(rect, drawPaint)

            if (circle) {
                drawPaint.color = targetColor
                val radius = rect.width().toFloat() / 2
                canvas.drawCircle(radius, radius, radius, drawPaint)
                // A second pass traces the edge of the same circle with a 0.5dp stroke in the same
                // color.
                drawPaint.strokeWidth = DensityUtils.dpToPx(0.5f, context)
                drawPaint.style = Paint.Style.STROKE
                canvas.drawCircle(radius, radius, radius, drawPaint)
            }

            val rectF = RectF(rect)
            // Only the first character is measured; right and bottom briefly hold the glyph's
            // width and height before they are used as offsets.
            rectF.right = textPaint.measureText(initial, 0, 1)
            rectF.bottom = textPaint.descent() - textPaint.ascent()

            // This centers the glyph box: with a 320px bitmap and a 100px-wide glyph, left becomes
            // 0 + (320 - 100) / 2 = 110.
            rectF.left += (rect.width() - rectF.right) / 2.0f
            rectF.top += (rect.height() - rectF.bottom) / 2.0f

            // ascent is negative, so top - ascent moves down from the top of the box to the
            // baseline that drawText expects.
            canvas.drawText(initial, rectF.left, rectF.top - textPaint.ascent(), textPaint)
        } catch (e2: OutOfMemoryError) {
            bitmap = null
        } catch (e3: RuntimeException) {
            bitmap = null
        }

        return if (bitmap != null) BitmapDrawable(context.resources, bitmap) else null
    }

    /**
     * A null or empty id loads the member default at original size; any other id is treated as a
     * DOMAIN_CONTACT.
     */
    fun loadProfile(id: String?, photoPath: String?, name: String?, thumbnail: Boolean): GlideRequestBuilder<Drawable> = if (id == null || id.isEmpty()) {
        applyDownsample(
            glideRequests.asDrawable().load(memberDefaultDrawable).withOriginalSize(),
            true
        )
    } else {
        val type: ProfileType = DOMAIN_CONTACT
        if (id.isEmpty()) {
            loadContactImage(type, id, name, true)
        } else if (!photoPath.isNullOrBlank()) {
            // The initial-letter circle shows while the photo URL loads; a non-numeric id such as
            // a UUID makes it null, so the member default is used instead.
            val placeholder: Drawable = createPlaceholderDrawable(id, name ?: "", true) ?: memberDefaultDrawable
            val request = glideRequests.load(ProfilePhotoUrlBuilder.buildProfilePhotoUrl(type, id, thumbnail)).withPlaceholder(placeholder)
            if (photoPath.isNotEmpty()) {
                request.listener(PhotoLoadListener(photoPath))
            }
            applyDownsample(request, true)
        } else {
            // With a blank path, loadContactImage supplies the letter image or the default, always
            // circle-cropped.
            loadContactImage(type, id, name, true)
        }
    }

    /**
     * An empty path loads the group default directly; otherwise the built URL loads with the group
     * default shown until it arrives.
     */
    fun loadPhoto(photoPath: String, thumbnail: Boolean): GlideRequestBuilder<Drawable> = if (photoPath.isEmpty()) {
        applyDownsample(
            glideRequests.asDrawable().load(groupDefaultDrawable).withOriginalSize(), true
        )
    } else {
        applyDownsample(glideRequests.load(PhotoUrlBuilder.buildPhotoUrl(photoPath, thumbnail)).withPlaceholder(groupDefaultDrawable), true)
    }

    /**
     * Non-contact types and a missing id or name get the type's default drawable; here thumbnail
     * decides whether applyDownsample adds the circle crop.
     */
    fun loadContactImage(type: ProfileType, id: String?, name: String?, thumbnail: Boolean): GlideRequestBuilder<Drawable> = if (type != DOMAIN_CONTACT && type != SHARED_CONTACT && type != EXTERNAL_CONTACT || id == null || id.isEmpty() || name == null || name.isEmpty()) {
        applyDownsample(
            glideRequests.asDrawable().load(defaultDrawableFor(type)).withOriginalSize(),
            thumbnail
        )
    } else {
        if (id.isEmpty() || name.isEmpty()) {
            applyDownsample(glideRequests.asDrawable().load(memberDefaultDrawable).withOriginalSize(), thumbnail)
        } else {
            // thumbnail doubles as the circle flag here, and the rendered bitmap is both the
            // source and the placeholder. applyDownsample is not called, so no fit-center or crop
            // is added. A null bitmap falls back to the member default.
            createPlaceholderDrawable(id, name, thumbnail)?.let {
                glideRequests.asDrawable().load(it)
                    .withPlaceholder(it)
                    .withoutTransition()
            } ?: applyDownsample(glideRequests.asDrawable().load(memberDefaultDrawable).withOriginalSize(), thumbnail)
        }
    }

    /**
     * Unlike loadProfile, photoPath is loaded as given rather than through a URL builder. A null
     * userId becomes the string "null", which fails to parse, so the type's default drawable
     * becomes the placeholder.
     */
    fun loadAvatar(type: ProfileType, photoPath: String?, userId: Long?, name: String?): GlideRequestBuilder<Drawable> {
        return if (photoPath != null && photoPath.isNotEmpty()) {
            val d: Drawable = if (type == DOMAIN_CONTACT || type == SHARED_CONTACT || type == EXTERNAL_CONTACT) {
                createPlaceholderDrawable(userId.toString(), name ?: "", true) ?: defaultDrawableFor(type)
            } else {
                defaultDrawableFor(type)
            }
            applyDownsample(
                glideRequests.load(photoPath).listener(PhotoLoadListener(photoPath)).withPlaceholder(d),
                true
            )
        } else {
            loadContactImage(type, userId.toString(), name, true)
        }
    }

    companion object {
        /**
         * These requests load the bare defaults, reaching the loader's private fields through
         * with(loader); they are used as error fallbacks and for previews.
         */
        fun groupRequest(loader: ProfileImageLoader): GlideRequestBuilder<Drawable> {
            with (loader) {
                return applyDownsample(
                    glideRequests.asDrawable().load(groupDefaultDrawable).withOriginalSize(),
                    true
                )
            }
        }

        fun memberRequest(loader: ProfileImageLoader): GlideRequestBuilder<Drawable> {
            with (loader) {
                return applyDownsample(
                    glideRequests.asDrawable().load(memberDefaultDrawable).withOriginalSize(),
                    true
                )
            }
        }

        /**
         * The fit-center transform is always applied. The circle crop is added as optional only
         * when downsample is true.
         */
        fun applyDownsample(request: GlideRequestBuilder<Drawable>, downsample: Boolean): GlideRequestBuilder<Drawable> {
            val requestOptions = request.fitCenter()
            if (downsample) {
                requestOptions.optionalCircleCrop()
            }
            return requestOptions
        }
    }
}
