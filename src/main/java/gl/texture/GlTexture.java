/*
 * Wraps one OpenGL ES 2.0 texture id together with the texture unit and target it is bound to.
 * With no existing id, the constructor generates a texture, then binds it, runs a
 * TextureParamsInitializer and unbinds it. An existing id is used as given. unbind clears the
 * target and returns the active unit to 33984, the same value the mask constructor uses by
 * default. Width, height, format and type are always null.
 */
package gl.texture;

import glutils.GlUtils;

import kotlin.Unit;

import android.opengl.GLES20;

public final class GlTexture {
    private final Integer format;
    private final Integer height;
    public final int id;
    public final int target;
    public final int textureUnit;
    private final Integer type;
    private final Integer width;

    public GlTexture(int textureUnit, int target, int defaultsMask) {
        // Bit 1 of defaultsMask replaces textureUnit with 33984, and bit 2 replaces target with
        // 36197. For example, mask 3 ignores both arguments and mask 0 keeps both. Passing a null
        // id always makes this constructor generate a new texture.
        this((defaultsMask & 1) != 0 ? 33984 : textureUnit, (defaultsMask & 2) != 0 ? 36197 : target, null);
    }

    public GlTexture(int textureUnit, int target, Integer existingId) {
        this.textureUnit = textureUnit;
        this.target = target;
        this.width = null;
        this.height = null;
        this.format = null;
        this.type = null;
        int textureId;
        if (existingId == null) {
            int[] generated = new int[1];
            int[] holder = new int[1];
            // The single-element arrays receive the id that glGenTextures writes at index 0.
            generated[0] = holder[0];
            GLES20.glGenTextures(1, generated, 0);
            Unit unit = Unit.INSTANCE;
            holder[0] = generated[0];
            GlUtils.checkGlError("glGenTextures");
            textureId = holder[0];
        } else {
            textureId = existingId;
        }
        this.id = textureId;
        if (existingId == null) {
            // Newly generated textures get their parameters set while bound
            TextureParamsInitializer initializer = new TextureParamsInitializer(this);
            // The initializer runs between bind and unbind, so it acts while this texture is bound
            // to target on textureUnit.
            bind();
            initializer.invoke();
            unbind();
        }
    }

    public final void bind() {
        GLES20.glActiveTexture(this.textureUnit);
        GLES20.glBindTexture(this.target, this.id);
        GlUtils.checkGlError("bind");
    }

    public final Integer getFormat() {
        return this.format;
    }

    public final Integer getHeight() {
        return this.height;
    }

    public final Integer getType() {
        return this.type;
    }

    public final Integer getWidth() {
        return this.width;
    }

    public final void unbind() {
        GLES20.glBindTexture(this.target, 0);
        // After this call the active unit is 33984 no matter which unit bind selected.
        GLES20.glActiveTexture(33984);
        GlUtils.checkGlError("unbind");
    }
}
