package glutils

import android.opengl.GLES20

object GlUtils {
    /**
     * Throws when the GL error flag is set after [opName], naming the operation and the error code.
     */
    @JvmStatic
    fun checkGlError(opName: String) {
        val error = GLES20.glGetError()
        if (error != GLES20.GL_NO_ERROR) {
            throw RuntimeException("Error during $opName: glError 0x${Integer.toHexString(error)}")
        }
    }
}
