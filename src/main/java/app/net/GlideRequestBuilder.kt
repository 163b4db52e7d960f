/*
 * Subclass of Glide's RequestBuilder in which every override calls the superclass and casts the
 * result back. Chained option calls therefore keep the GlideRequestBuilder type, and the extra
 * with* helpers stay reachable at any point in a chain. Each with* helper is a short alias over an
 * inherited option. Every cast is checked only against the class, not the type argument. It holds
 * because the superclass returns this builder or a clone of the same runtime class. A different
 * class would throw ClassCastException.
 */
package app.net

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.photo.RetryRequestListener
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestListener

/**
 * Extension class/wrapper for [RequestBuilder].
 */
class GlideRequestBuilder<TranscodeType> : RequestBuilder<TranscodeType> {
    /**
     * Passes all four arguments straight to RequestBuilder and keeps no state of its own.
     */
    constructor(glide: Glide, requestManager: RequestManager, transcodeClass: Class<TranscodeType>, context: Context) : super(glide, requestManager, transcodeClass, context)

    /**
     * Goes through listener rather than addListener, so any listeners set earlier are replaced.
     * The cast to RequestListener<TranscodeType> is unchecked, and a mismatched resource type
     * shows up only when a callback receives the resource.
     */
    internal fun withListener(listener: RetryRequestListener): GlideRequestBuilder<TranscodeType> {
        return super.listener(listener as RequestListener<TranscodeType>) as GlideRequestBuilder<TranscodeType>
    }

    /**
     * Same as the transition override below, under a name that does not clash with it.
     */
    fun withTransition(transitionOptions: TransitionOptions<*, in TranscodeType>): GlideRequestBuilder<TranscodeType> {
        return super.transition(transitionOptions) as GlideRequestBuilder<TranscodeType>
    }

    /**
     * Unlike the placeholder override, this accepts only a non-null Drawable.
     */
    fun withPlaceholder(placeholderDrawable: Drawable): GlideRequestBuilder<TranscodeType> {
        return super.placeholder(placeholderDrawable) as GlideRequestBuilder<TranscodeType>
    }

    /**
     * Int.MIN_VALUE is Glide's Target.SIZE_ORIGINAL value. It asks for the source image's own
     * width and height instead of the target's size.
     */
    fun withOriginalSize(): GlideRequestBuilder<TranscodeType> {
        return super.override(Int.MIN_VALUE, Int.MIN_VALUE) as GlideRequestBuilder<TranscodeType>
    }

    /**
     * Has the same effect as calling dontAnimate on this builder.
     */
    fun withoutTransition(): GlideRequestBuilder<TranscodeType> {
        return super.dontAnimate() as GlideRequestBuilder<TranscodeType>
    }

    override fun transform(option: Transformation<Bitmap>): GlideRequestBuilder<TranscodeType> {
        return super.transform(option) as GlideRequestBuilder<TranscodeType>
    }

    override fun signature(key: Key): GlideRequestBuilder<TranscodeType> {
        return super.signature(key) as GlideRequestBuilder<TranscodeType>
    }

    /**
     * After lock, further option calls on this builder throw IllegalStateException. With autoClone
     * set, they work on a clone instead, which the clone override keeps typed as this subclass.
     */
    override fun lock(): GlideRequestBuilder<TranscodeType> {
        return super.lock() as GlideRequestBuilder<TranscodeType>
    }

    override fun autoClone(): GlideRequestBuilder<TranscodeType> {
        return super.autoClone() as GlideRequestBuilder<TranscodeType>
    }

    override fun centerCrop(): GlideRequestBuilder<TranscodeType> {
        return super.centerCrop() as GlideRequestBuilder<TranscodeType>
    }

    override fun centerInside(): GlideRequestBuilder<TranscodeType> {
        return super.centerInside() as GlideRequestBuilder<TranscodeType>
    }

    /**
     * Width and height are in pixels. Passing Int.MIN_VALUE for both is what withOriginalSize
     * does.
     */
    override fun override(width: Int, height: Int): GlideRequestBuilder<TranscodeType> {
        return super.override(width, height) as GlideRequestBuilder<TranscodeType>
    }

    override fun circleCrop(): GlideRequestBuilder<TranscodeType> {
        return super.circleCrop() as GlideRequestBuilder<TranscodeType>
    }

    override fun placeholder(drawable: Drawable?): GlideRequestBuilder<TranscodeType> {
        return super.placeholder(drawable) as GlideRequestBuilder<TranscodeType>
    }

    override fun priority(priority: Priority): GlideRequestBuilder<TranscodeType> {
        return super.priority(priority) as GlideRequestBuilder<TranscodeType>
    }

    /**
     * The type parameter Y ties value to the option's declared type, so a wrong value type fails
     * at compile time.
     */
    override fun <Y : Any> set(option: Option<Y>, value: Y): GlideRequestBuilder<TranscodeType> {
        return super.set(option, value) as GlideRequestBuilder<TranscodeType>
    }

    /**
     * The multiplier scales the target size. For example, 0.5 on a 200 by 100 target loads at 100
     * by 50.
     */
    override fun sizeMultiplier(sizeMultiplier: Float): GlideRequestBuilder<TranscodeType> {
        return super.sizeMultiplier(sizeMultiplier) as GlideRequestBuilder<TranscodeType>
    }

    override fun dontAnimate(): GlideRequestBuilder<TranscodeType> {
        return super.dontAnimate() as GlideRequestBuilder<TranscodeType>
    }

    override fun dontTransform(): GlideRequestBuilder<TranscodeType> {
        return super.dontTransform() as GlideRequestBuilder<TranscodeType>
    }

    override fun disallowHardwareConfig(): GlideRequestBuilder<TranscodeType> {
        return super.disallowHardwareConfig() as GlideRequestBuilder<TranscodeType>
    }

    override fun decode(resourceClass: Class<*>): GlideRequestBuilder<TranscodeType> {
        return super.decode(resourceClass) as GlideRequestBuilder<TranscodeType>
    }

    override fun diskCacheStrategy(diskCacheStrategy: DiskCacheStrategy): GlideRequestBuilder<TranscodeType> {
        return super.diskCacheStrategy(diskCacheStrategy) as GlideRequestBuilder<TranscodeType>
    }

    override fun downsample(strategy: DownsampleStrategy): GlideRequestBuilder<TranscodeType> {
        return super.downsample(strategy) as GlideRequestBuilder<TranscodeType>
    }

    override fun fitCenter(): GlideRequestBuilder<TranscodeType> {
        return super.fitCenter() as GlideRequestBuilder<TranscodeType>
    }

    /**
     * Appends to the existing listeners, while listener and withListener replace them.
     */
    override fun addListener(listener: RequestListener<TranscodeType>?): GlideRequestBuilder<TranscodeType> {
        return super.addListener(listener) as GlideRequestBuilder<TranscodeType>
    }

    override fun apply(options: BaseRequestOptions<*>): GlideRequestBuilder<TranscodeType> {
        return super.apply(options) as GlideRequestBuilder<TranscodeType>
    }

    override fun transition(transitionOptions: TransitionOptions<*, in TranscodeType>): GlideRequestBuilder<TranscodeType> {
        return super.transition(transitionOptions) as GlideRequestBuilder<TranscodeType>
    }

    override fun listener(listener: RequestListener<TranscodeType>?): GlideRequestBuilder<TranscodeType> {
        return super.listener(listener) as GlideRequestBuilder<TranscodeType>
    }

    /**
     * Kotlin picks the Drawable, String or Any? overload by the argument's static type. Only
     * models that are neither a Drawable nor a String reach the Any? overload.
     */
    override fun load(drawable: Drawable?): GlideRequestBuilder<TranscodeType> {
        return super.load(drawable) as GlideRequestBuilder<TranscodeType>
    }

    override fun load(model: Any?): GlideRequestBuilder<TranscodeType> {
        return super.load(model) as GlideRequestBuilder<TranscodeType>
    }

    override fun load(model: String?): GlideRequestBuilder<TranscodeType> {
        return super.load(model) as GlideRequestBuilder<TranscodeType>
    }

    /**
     * Glide's clone keeps the runtime class of this builder, so the cast matches.
     */
    override fun clone(): GlideRequestBuilder<TranscodeType> {
        return super.clone() as GlideRequestBuilder<TranscodeType>
    }
}
