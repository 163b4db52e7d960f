/*
 * Called as a function to set up the texture that a GlTexture describes, acting on whatever
 * texture is bound to params.target. Texture storage is allocated only when all size, format and
 * type values are present. Filtering and wrap modes are then set and one error check follows. All
 * calls need a current GL context on the calling thread.
 */
package gl.texture

import android.opengl.GLES20
import android.opengl.GLES20.GL_CLAMP_TO_EDGE
import android.opengl.GLES20.GL_TEXTURE_MAG_FILTER
import android.opengl.GLES20.GL_TEXTURE_MIN_FILTER
import android.opengl.GLES20.GL_TEXTURE_WRAP_S
import android.opengl.GLES20.GL_TEXTURE_WRAP_T
import android.opengl.GLES20.glTexImage2D
import android.opengl.GLES20.glTexParameterf
import android.opengl.GLES20.glTexParameteri
import glutils.GlUtils

class TextureParamsInitializer(
    val params: GlTexture
) : () -> Unit {

    val internalFormat: Int? = null

    override fun invoke() {
        when {
            // A null pixels argument allocates level 0 without uploading data.
            params.width != null &&
                params.height != null &&
                params.format != null &&
                internalFormat != null &&
                params.type != null ->
                glTexImage2D(
                    /* target         = */ params.target,
                    /* level          = */ 0,
                    /* internalformat = */ internalFormat!!,
                    /* width          = */ params.width!!,
                    /* height         = */ params.height!!,
                    /* border         = */ 0,
                    /* format         = */ params.format!!,
                    /* type           = */ params.type!!,
                    /* pixels         = */ null
                )
        }
        with(params) {
            // A NEAREST minifying filter uses no mipmaps, so level 0 alone makes the texture
            // complete.
            glTexParameterf(
                /* target = */ target,
                /* pname = */ GL_TEXTURE_MIN_FILTER,
                /* param = */ GLES20.GL_NEAREST.toFloat()
            )

            glTexParameterf(
                /* target = */ target,
                /* pname = */ GL_TEXTURE_MAG_FILTER,
                /* param = */ GLES20.GL_LINEAR.toFloat()
            )

            // OpenGL ES 2.0 needs clamp-to-edge on both axes, with a non-mipmap minifying filter,
            // for non-power-of-two textures.
            glTexParameteri(
                /* target = */ target,
                /* pname = */ GL_TEXTURE_WRAP_S,
                /* param = */ GL_CLAMP_TO_EDGE
            )

            glTexParameteri(
                /* target = */ target,
                /* pname = */ GL_TEXTURE_WRAP_T,
                /* param = */ GL_CLAMP_TO_EDGE
            )
        }

        // One check covers every call above, so an error from any of them is reported under this
        // label.
        GlUtils.checkGlError("glTexParameter")
    }
}
