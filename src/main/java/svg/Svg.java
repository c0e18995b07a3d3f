/*
 * Draws a small fixed set of closed outline shapes, each built once in a 100x100 box and rescaled
 * into the requested box on every draw. All instances share three static paints: setColorTint
 * changes the fill of every shape, and strokeSize and colorStroke are read again on each
 * drawStroke call, so a change shows on the next draw. Each instance owns one matrix and one
 * output path that place() overwrites, so a path returned for one draw is replaced by the next
 * draw of the same shape.
 */
package svg;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * One outline shape of the shape collage: a closed path in a 100x100 box that is drawn scaled into
 * any box. The border width and colour are shared by every shape (and by the grid cells' border).
 */
public class Svg {
    /** Border width in pixels; 0 or less draws no border. Set by the border seek bar. */
    public static float strokeSize = 0;
    /** Border colour, set by the border colour picker. */
    public static int colorStroke = Color.WHITE;

    private static final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        // CLEAR sets the covered destination pixels to fully transparent, which is how draw(...,
        // true) cuts the shape out of the layer beneath.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /** The shapes to choose from, indexed by Shape's svgIndex: circle, heart, star, hexagon. */
    public static Svg[] svgList = {circle(), heart(), polygon(10, 0.45f), polygon(6, 1f)};

    private final Path path;
    /**
     * Reused output buffer: place() writes the transformed copy here instead of allocating a new
     * path per draw, leaving the unit path untouched.
     */
    private final Path scaled = new Path();
    private final Matrix matrix = new Matrix();

    Svg(Path path) {
        this.path = path;
    }

    /** The fill colour of every shape (grey for the layout thumbnails). */
    public static void setColorTint(int color) {
        fillPaint.setColor(color);
    }

    /**
     * Draws the shape scaled to width x height at (left, top): filled opaque, or with clear the
     * shape's area is erased from what lies beneath.
     */
    public void draw(Canvas canvas, float width, float height, float left, float top, boolean clear) {
        canvas.drawPath(place(width, height, left, top), clear ? clearPaint : fillPaint);
    }

    /** Draws the shape's outline with strokeSize and colorStroke; clear is not read. */
    public void drawStroke(Canvas canvas, float width, float height, float left, float top, boolean clear) {
        // Width and colour are copied from the statics on every call because the one stroke paint
        // is shared by all shapes.
        strokePaint.setStrokeWidth(strokeSize);
        strokePaint.setColor(colorStroke);
        canvas.drawPath(place(width, height, left, top), strokePaint);
    }

    private Path place(float width, float height, float left, float top) {
        // Scales the 0-100 box to the target box independently per axis. For example, width 200
        // and height 50 turn the circle of radius 50 into an ellipse 200 wide and 50 tall before
        // it is moved to (left, top).
        matrix.setScale(width / 100f, height / 100f);
        // Translating after scaling keeps left and top in pixels instead of multiplying them by
        // the scale.
        matrix.postTranslate(left, top);
        path.transform(matrix, scaled);
        return scaled;
    }

    private static Svg circle() {
        Path p = new Path();
        p.addCircle(50, 50, 50, Path.Direction.CW);
        return new Svg(p);
    }

    private static Svg heart() {
        Path p = new Path();
        p.moveTo(50, 100);
        // The two cubics mirror each other about x = 50. They run from the tip (50, 100) up to the
        // notch (50, 22) and back down to the tip.
        p.cubicTo(-20, 55, 5, -10, 50, 22);
        p.cubicTo(95, -10, 120, 55, 50, 100);
        p.close();
        return new Svg(p);
    }

    /** A regular polygon of n corners; every second corner at inner times the radius (a star). */
    private static Svg polygon(int n, float inner) {
        Path p = new Path();
        for (int i = 0; i < n; i++) {
            // The angle starts at -PI/2, so corner 0 points straight up. Further corners are
            // spaced 2*PI/n apart.
            double a = Math.PI * 2 * i / n - Math.PI / 2;
            // Odd corners sit on the inner radius. polygon(10, 0.45f) alternates 50 and 22.5,
            // giving five points and five notches. polygon(6, 1f) keeps all six corners at 50,
            // giving a hexagon.
            float r = (i % 2 == 1) ? 50 * inner : 50;
            float x = 50 + (float) (r * Math.cos(a)), y = 50 + (float) (r * Math.sin(a));
            if (i == 0) p.moveTo(x, y); else p.lineTo(x, y);
        }
        p.close();
        return new Svg(p);
    }
}
