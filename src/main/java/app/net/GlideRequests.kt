/*
 * Subclasses Glide's RequestManager so that requests come back typed as GlideRequestBuilder. New
 * builders are made only in `as`; the casts in asDrawable and load hold because RequestManager
 * builds those requests through `as`.
 */
package app.net

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.RequestManagerTreeNode

/**
 * The app's request manager: Glide.with hands it out (GeneratedAppGlideModuleImpl's factory), and
 * every request it starts is a [GlideRequestBuilder].
 */
class GlideRequests(glide: Glide, lifecycle: Lifecycle, treeNode: RequestManagerTreeNode, context: Context) :
    RequestManager(glide, lifecycle, treeNode, context) {

    /**
     * Each builder is bound to this manager, its Glide instance and context.
     */
    override fun <ResourceType> `as`(resourceClass: Class<ResourceType>): GlideRequestBuilder<ResourceType> =
        GlideRequestBuilder(glide, this, resourceClass, context)

    override fun asDrawable(): GlideRequestBuilder<Drawable> = super.asDrawable() as GlideRequestBuilder<Drawable>

    override fun load(string: String?): GlideRequestBuilder<Drawable> = super.load(string) as GlideRequestBuilder<Drawable>
}
