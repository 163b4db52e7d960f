package app.net

import android.content.Context
import android.graphics.drawable.Drawable
import app.photo.RetryRequestListener
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestListener

/**
 * Extension class/wrapper for [RequestBuilder].
 */
class GlideRequestBuilder<TranscodeType> : RequestBuilder<TranscodeType> {
    /**
     * Each override below casts its result back to this class, so chained calls keep the wrapper
     * type. A cast throws ClassCastException if the inherited call returns anything else.
     */
    constructor(glide: Glide, requestManager: RequestManager, transcodeClass: Class<TranscodeType>, context: Context) : super(glide, requestManager, transcodeClass, context)

    fun withListener(listener: RetryRequestListener): GlideRequestBuilder<TranscodeType> {
        // This throws if the listener does not implement RequestListener. The generic argument is
        // unchecked.
        return super.d0(listener as RequestListener<TranscodeType>) as GlideRequestBuilder<TranscodeType>
    }

    fun withTransition(transitionOptions: TransitionOptions<*, in TranscodeType>): GlideRequestBuilder<TranscodeType> {
        return super.Z(transitionOptions) as GlideRequestBuilder<TranscodeType>
    }

    fun withPlaceholder(placeholderDrawable: Drawable): GlideRequestBuilder<TranscodeType> {
        return super.F(placeholderDrawable) as GlideRequestBuilder<TranscodeType>
    }

    fun withOriginalSize(): GlideRequestBuilder<TranscodeType> {
        // Int.MIN_VALUE for both dimensions is Glide's SIZE_ORIGINAL value.
        return super.D(Int.MIN_VALUE, Int.MIN_VALUE) as GlideRequestBuilder<TranscodeType>
    }

    fun withoutTransition(): GlideRequestBuilder<TranscodeType> {
        return super.P() as GlideRequestBuilder<TranscodeType>
    }

    override fun Q(option: com.bumptech.glide.load.resource.bitmap.f_2): BaseRequestOptions<*> {
        // This delegates to S with true rather than to super.Q.
        return S(option, true) as GlideRequestBuilder<TranscodeType>
    }

    override fun K(key: x2.b_2?): GlideRequestBuilder<TranscodeType> {
        return super.K(key) as GlideRequestBuilder<TranscodeType>
    }

    override fun y(): BaseRequestOptions<*> {
        // It does not call super; it sets t and returns this same instance.
        t = true
        return this
    }

    override fun z(): BaseRequestOptions<*> {
        return super.z() as GlideRequestBuilder<TranscodeType>
    }

    override fun A(): BaseRequestOptions<*> {
        return super.A() as GlideRequestBuilder<TranscodeType>
    }

    override fun B(): BaseRequestOptions<*> {
        return super.B() as GlideRequestBuilder<TranscodeType>
    }

    override fun D(width: Int, height: Int): BaseRequestOptions<*> {
        return super.D(width, height) as GlideRequestBuilder<TranscodeType>
    }

    override fun E(): BaseRequestOptions<*> {
        return super.E() as GlideRequestBuilder<TranscodeType>
    }

    override fun F(drawable: Drawable): BaseRequestOptions<*> {
        return super.F(drawable) as GlideRequestBuilder<TranscodeType>
    }

    override fun G(priority: Priority): BaseRequestOptions<*> {
        return super.G(priority) as GlideRequestBuilder<TranscodeType>
    }

    override fun <Y> J(option: j2.d_2<Y>, value: Y): BaseRequestOptions<*> {
        return super.J(option, value) as GlideRequestBuilder<TranscodeType>
    }

    override fun N(sizeMultiplier: Float): BaseRequestOptions<*> {
        return super.N(sizeMultiplier) as GlideRequestBuilder<TranscodeType>
    }

    override fun P(): BaseRequestOptions<*> {
        return super.P() as GlideRequestBuilder<TranscodeType>
    }

    override fun U(): BaseRequestOptions<*> {
        return super.U() as GlideRequestBuilder<TranscodeType>
    }

    override fun b(options: BaseRequestOptions<*>): BaseRequestOptions<*> {
        // This routes through W_3 rather than super.b, so both paths share one implementation.
        return super.W_3(options) as GlideRequestBuilder<TranscodeType>
    }

    override fun e(): BaseRequestOptions<*> {
        return super.e() as GlideRequestBuilder<TranscodeType>
    }

    override fun g(resourceClass: Class<*>): BaseRequestOptions<*> {
        return super.g(resourceClass) as GlideRequestBuilder<TranscodeType>
    }

    override fun i(diskCacheStrategy: DiskCacheStrategy): BaseRequestOptions<*> {
        return super.i(diskCacheStrategy) as GlideRequestBuilder<TranscodeType>
    }

    override fun j(strategy: DownsampleStrategy?): BaseRequestOptions<*> {
        return super.j(strategy) as GlideRequestBuilder<TranscodeType>
    }

    override fun k(): BaseRequestOptions<*> {
        return super.k() as GlideRequestBuilder<TranscodeType>
    }

    override fun V(listener: RequestListener<TranscodeType>?): RequestBuilder<TranscodeType> {
        return super.V(listener) as GlideRequestBuilder<TranscodeType>
    }

    override fun W_3(options: BaseRequestOptions<*>): RequestBuilder<TranscodeType> {
        return super.W_3(options) as GlideRequestBuilder<TranscodeType>
    }

    override fun Z(transitionOptions: TransitionOptions<*, in TranscodeType>): RequestBuilder<TranscodeType> {
        return super.Z(transitionOptions) as GlideRequestBuilder<TranscodeType>
    }

    override fun d0(listener: RequestListener<TranscodeType>?): RequestBuilder<TranscodeType> {
        return super.d0(listener) as GlideRequestBuilder<TranscodeType>
    }

    override fun e0(drawable: Drawable): RequestBuilder<TranscodeType> {
        return super.e0(drawable) as GlideRequestBuilder<TranscodeType>
    }

    override fun f0(model: Any?): RequestBuilder<TranscodeType> {
        // Both model overloads go through h0, not through their own super methods.
        return h0(model) as GlideRequestBuilder<TranscodeType>
    }

    override fun g0(model: String): RequestBuilder<TranscodeType> {
        return h0(model) as GlideRequestBuilder<TranscodeType>
    }

    override fun Y_3(): RequestBuilder<TranscodeType> {
        return super.Y_3() as GlideRequestBuilder<TranscodeType>
    }

    override fun clone(): GlideRequestBuilder<TranscodeType> {
        // clone and f_4 both return super.Y_3(), so all three give the same result.
        return super.Y_3() as GlideRequestBuilder<TranscodeType>
    }

    override fun f_4(): BaseRequestOptions<*> {
        return super.Y_3() as GlideRequestBuilder<TranscodeType>
    }
}
