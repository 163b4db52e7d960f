/*
 * Paints soft shadows in pieces: drawEdge fills a rectangle with a linear fade and drawCorner
 * fills a pie-shaped arc with a radial fade, each drawn under a caller-supplied matrix.
 * setBaseColor derives three alphas of one color that serve as the dark, middle and clear stops of
 * both gradients. Both draw methods change the RectF they are given, and both write their colors
 * and stop positions into the shared static arrays just before building the shader from them.
 */
package shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;


public final class ShadowRenderer {
    public static final float[] EDGE_POSITIONS = {0.0f, 0.5f, 1.0f};
    public static final int[] EDGE_COLORS = new int[3];
    /**
     * Entries 1 and 2 are rewritten by drawCorner on each call; the 0 and 1.0 ends stay fixed.
     */
    public static final float[] CORNER_POSITIONS = {0.0f, 0.0f, 0.5f, 1.0f};
    public static final int[] CORNER_COLORS = new int[4];
    private final Paint cornerShadowPaint;
    public final Paint erasePaint;
    private final Paint edgeShadowPaint;
    public int endColor;
    public int midColor;
    public final Path shadowPath;
    private final Paint shadowPaint;
    public int startColor;

    public ShadowRenderer() {
        Path path = new Path();
        this.shadowPath = path;
        this.shadowPaint = new Paint();
        Paint paint = new Paint();
        this.erasePaint = paint;
        // shadowPaint has to be created before this call, because setBaseColor sets its color.
        setBaseColor(Color.BLACK);
        paint.setColor(0);
        // Flag 4 is Paint.DITHER_FLAG; the edge paint copies this flag and the fill style.
        this.cornerShadowPaint = new Paint(4);
        this.cornerShadowPaint.setStyle(Paint.Style.FILL);
        this.edgeShadowPaint = new Paint(this.cornerShadowPaint);
    }

    public final void drawCorner(Canvas canvas, Matrix matrix, RectF shadowRect, int shadowElevation, float startAngle, float sweepAngle) {
        boolean negativeSweep = sweepAngle < 0.0f;
        Path path = this.shadowPath;
        // A negative sweep skips the pie path and the outward growth, and reverses the colors so
        // the shadow darkens toward the rim instead of fading out.
        if (negativeSweep) {
            int[] colors = CORNER_COLORS;
            colors[0] = 0;
            colors[1] = this.endColor;
            colors[2] = this.midColor;
            colors[3] = this.startColor;
        } else {
            path.rewind();
            path.moveTo(shadowRect.centerX(), shadowRect.centerY());
            path.arcTo(shadowRect, startAngle, sweepAngle);
            path.close();
            // Grows the rect by the elevation on every side, e.g. a 20-wide rect with elevation 10
            // becomes 40 wide, while the path keeps the inner arc.
            float inset = -shadowElevation;
            shadowRect.inset(inset, inset);
            int[] colors = CORNER_COLORS;
            colors[0] = 0;
            colors[1] = this.startColor;
            colors[2] = this.midColor;
            colors[3] = this.endColor;
        }
        float width = shadowRect.width() / 2.0f;
        // A rect with no width gives no radius, so nothing is drawn.
        if (width <= 0.0f) {
            return;
        }
        // Example: radius 20 and elevation 10 give 0.5, so the stops are 0, 0.5, 0.75 and 1: clear
        // inside the inner arc, then the three shadow colors across the outer band.
        float startRatio = 1.0f - (shadowElevation / width);
        float[] positions = CORNER_POSITIONS;
        positions[1] = startRatio;
        positions[2] = ((1.0f - startRatio) / 2.0f) + startRatio;
        this.cornerShadowPaint.setShader(new RadialGradient(shadowRect.centerX(), shadowRect.centerY(), width, CORNER_COLORS, CORNER_POSITIONS, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        // Squeezes y by the height-to-width ratio, e.g. 0.5 for a 40 by 20 rect.
        canvas.scale(1.0f, shadowRect.height() / shadowRect.width());
        if (!negativeSweep) {
            // Clipping out the pie keeps the shadow off the area inside the inner arc.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, this.erasePaint);
        }
        canvas.drawArc(shadowRect, startAngle, sweepAngle, true, this.cornerShadowPaint);
        canvas.restore();
    }

    public final void drawEdge(Canvas canvas, Matrix matrix, RectF shadowRect, int shadowElevation) {
        // Together with the offset this grows the rect upward by the elevation: top 10 and bottom
        // 20 with elevation 5 become top 5 and bottom 20.
        shadowRect.bottom += shadowElevation;
        shadowRect.offset(0.0f, -shadowElevation);
        int[] colors = EDGE_COLORS;
        // The gradient runs from the clear color at the top to the darkest at the bottom.
        colors[0] = this.endColor;
        colors[1] = this.midColor;
        colors[2] = this.startColor;
        this.edgeShadowPaint.setShader(new LinearGradient(shadowRect.left, shadowRect.top, shadowRect.left, shadowRect.bottom, EDGE_COLORS, EDGE_POSITIONS, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(shadowRect, this.edgeShadowPaint);
        canvas.restore();
    }

    public final Paint getShadowPaint() {
        return this.shadowPaint;
    }

    public final void setBaseColor(int baseColor) {
        // The alphas are 68 for the start, 20 for the middle and 0 for the end color, out of 255.
        this.startColor = ColorUtils.setAlphaComponent(baseColor, 68);
        this.midColor = ColorUtils.setAlphaComponent(baseColor, 20);
        this.endColor = ColorUtils.setAlphaComponent(baseColor, 0);
        this.shadowPaint.setColor(this.startColor);
    }
}
