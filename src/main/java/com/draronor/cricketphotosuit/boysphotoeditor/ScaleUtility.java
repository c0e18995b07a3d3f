/*
 * Shows a bitmap through a transform matrix and, according to static mode flags on EraserActivity,
 * either pans and zooms it, records eraser strokes, or erases by colour. Every touch is first
 * mapped from view to image coordinates, and an erase point is placed a zoom-scaled distance above
 * the finger. Zoom mode feeds drag, pinch and double-tap into imageMatrix, while handler runnables
 * animate scale changes and slide the image back inside the view. Manual strokes are kept as
 * paired path and paint lists, drawn with a CLEAR transfer mode on every frame, with redo lists
 * alongside. Colour erasing rewrites the bitmap's pixels and saves numbered PNG snapshots on
 * external storage, which undo and redo reload by moving undoIndex; imageMatrix, currentScale,
 * translateX, translateY and animating are shared by the touch code, the runnables and the fitting
 * methods.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ScaleUtility extends View implements OnTouchListener {
	/**
	 * Value of fitMode that scales the image to fit the view; any other fitMode places it unscaled
	 * and centred.
	 */
	public static final int DEFAULT_SCALE_FIT_INSIDE = 0;

	private Paint crosshairPaint;
	private Paint centerPaint;
	private Paint offsetPaint;
	private int viewHeight;
	private int viewWidth;
	/**
	 * The erase-point offset divided by the zoom, in image pixels.
	 */
	int scaledOffset;
	Paint auxPaint;
	float pinchSpacing;
	Paint bitmapPaint;
	/**
	 * Horizontal scale of imageMatrix, refreshed after each matrix change; ScaleRunnable also
	 * advances it by hand between frames.
	 */
	float currentScale;
	Rect clipBounds;
	float translateX;
	float translateY;
	Bitmap signBitmap;
	/**
	 * Translation that PositionRunnable slides the image toward.
	 */
	float targetX;
	float targetY;
	/**
	 * Scale that ScaleRunnable animates toward.
	 */
	float targetScale;
	/**
	 * Inclusive per-channel bounds from the last colour sample, set on lift in auto-erase mode.
	 */
	int lowRed;
	int highRed;
	/**
	 * Point in view coordinates that double-tap and reset zooming scale around.
	 */
	float pivotX;
	int lowGreen;
	float pivotY;
	int highGreen;
	/**
	 * Per-frame scale multiplier of ScaleRunnable; 1.0 marks the step that finishes the animation.
	 */
	float animationFactor;
	int lowBlue;
	float scaleStep;
	int highBlue;
	int savedPathCount = 0;
	int drawMode = 0;
	/**
	 * Working stroke width in image pixels, rederived from brushSizeSaved divided by the zoom.
	 */
	int brushSize = 30;
	int offsetDistance = 100;
	private Bitmap sourceBitmap = null;
	/**
	 * Reused buffer for the 3x3 matrix: indexes 0 and 4 are the x and y scale, 2 and 5 the
	 * translation.
	 */
	float[] matrixValues = new float[9];
	Matrix imageMatrix = new Matrix();
	/**
	 * Matrix at the start of a gesture; each MOVE rebuilds from it, so finger deltas never
	 * accumulate.
	 */
	Matrix savedMatrix = new Matrix();
	PointF dragStart = new PointF();
	boolean touchHandled = false;
	/**
	 * 0 idle, 1 dragging, 2 pinching.
	 */
	int touchState = 0;
	/**
	 * True while a runnable is moving the matrix; zoom-mode touches are ignored meanwhile.
	 */
	boolean animating = false;
	/**
	 * Finger distance when the pinch began, the denominator of the pinch ratio.
	 */
	float startSpacing = 1.0F;
	PointF midPoint = new PointF();
	private Handler handler = new Handler();
	/**
	 * Lower scale bound for pinch and bounds checks; the fitting methods overwrite it with the fit
	 * scale.
	 */
	float minScale = 0.4F;
	float maxScale = 8.0F;
	/**
	 * Scale that resetZoom animates to.
	 */
	float fitScale = 1.0F;
	/**
	 * Parallel lists: the paint at index i draws the path at index i, so they must grow and shrink
	 * together.
	 */
	public ArrayList<Path> paths = new ArrayList();
	public ArrayList<Paint> colors = new ArrayList();
	/**
	 * Redo stacks for undone strokes, kept parallel in the same way.
	 */
	private ArrayList<Path> redoPaths = new ArrayList();
	private ArrayList<Paint> redoColors = new ArrayList();
	float sampleX = 100.0F;
	float sampleY = 50.0F;
	/**
	 * Finger position in image coordinates, recomputed on every touch.
	 */
	float centerX = 100.0F;
	float centerY = 250.0F;
	/**
	 * Plus-or-minus tolerance per colour channel for auto erase.
	 */
	int threshold = 20;
	int[] unusedSlots = new int[8];
	/**
	 * Number of the current snapshot file; snapshot 1 holds the image before the first colour
	 * erase. redoLimit is the highest number written since the last new erase.
	 */
	int undoIndex = 1;
	int redoLimit = 0;
	/**
	 * Radius of the finger marker, 10 divided by the zoom.
	 */
	float pointRadius = 10.0F;
	/**
	 * Width chosen by the user; brushSize is recomputed from it, so dividing by the zoom never
	 * compounds.
	 */
	int brushSizeSaved = 30;
	/**
	 * currentScale, or 1 when that is zero; used as a divisor for marker sizes.
	 */
	float zoomLevel = 1.0F;
	/**
	 * Per undo step, a map from pixel index to an r, g, b list, read by getPixelsBack.
	 */
	List<Map<Integer, List<Integer>>> historyMaps = new ArrayList();
	String greeting = "hello world";
	/**
	 * Each runnable is created once, so removeCallbacks can find earlier posts of the same
	 * instance.
	 */
	private Runnable positionTask = new ScaleUtility.PositionRunnable(this);
	private Runnable scaleTask = new ScaleUtility.ScaleRunnable(this);
	/**
	 * Image painted by onDraw and rewritten by colour erasing.
	 */
	Bitmap bitmap;
	int imageWidth;
	int imageHeight;
	/**
	 * Erase point in image coordinates, offset above the finger point.
	 */
	float circleX;
	float circleY;
	Bitmap canvasBitmap;
	private Canvas drawCanvas;
	private Path currentPath;
	public Paint drawPaint;
	private GestureDetector gestureDetector;
	private int fitMode;
	float density;

	public ScaleUtility(Context c, Bitmap bitmapR) {
		super(c);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setOnTouchListener(this);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.bitmap = bitmapR;
		this.imageWidth = this.bitmap.getWidth();
		this.imageHeight = this.bitmap.getHeight();
		// The markers start at the image centre, with the erase point offsetDistance above; an
		// 800x600 image gives centre (400, 300) and erase point (400, 200).
		this.centerX = (float) (this.imageWidth / 2);
		this.centerY = (float) (this.imageHeight / 2);
		this.circleX = this.centerX;
		this.circleY = this.centerY - (float) this.offsetDistance;

		DisplayMetrics dm = c.getResources().getDisplayMetrics();
		int screenWidthOriginal = dm.widthPixels;
		int screenHeightOriginal = dm.heightPixels;

		this.canvasBitmap = Bitmap.createBitmap(screenWidthOriginal,
				screenHeightOriginal, Config.ARGB_8888);
		this.drawCanvas = new Canvas(Bitmap.createBitmap(screenWidthOriginal,
				screenHeightOriginal, Config.ARGB_4444));
		this.drawCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);

		this.drawCanvas.drawBitmap(this.bitmap, this.imageMatrix,
				this.bitmapPaint);
		this.currentPath = new Path();
		this.drawPaint = new Paint();
		this.drawPaint.setColor(Color.TRANSPARENT);
		this.drawPaint.setAntiAlias(true);
		this.drawPaint.setStrokeWidth((float) this.brushSize);
		this.drawPaint.setAlpha(0);
		this.drawPaint.setStyle(Style.STROKE);
		this.drawPaint.setStrokeJoin(Join.ROUND);
		this.drawPaint.setStrokeCap(Cap.ROUND);
		// CLEAR makes each stroke remove what lies under it instead of painting a colour.
		this.drawPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));

		System.out
				.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% :-- "
						+ this.bitmap);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.density = c.getResources().getDisplayMetrics().density;
		this.initPaints();
		// In zoom mode this detector sees each event before the view's own drag and pinch
		// handling.
		this.gestureDetector = new GestureDetector(c,
				new ScaleUtility.GestureListener(this));

		this.setDrawingCacheEnabled(true);
	}

	/**
	 * The bitmap field stays null here, and onDraw skips all drawing while it is null.
	 */
	public ScaleUtility(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.density = context.getResources().getDisplayMetrics().density;
		// A scratch canvas, as the bitmap constructor makes, since setUpDrawing clears it.
		this.drawCanvas = new Canvas();
		this.initPaints();
		this.gestureDetector = new GestureDetector(context,
				new ScaleUtility.GestureListener(this));
		this.fitMode = 0;
		this.setUpDrawing();
		this.setDrawingCacheEnabled(true);
	}

	/**
	 * When several flags are set, zoom wins over erase and erase over auto erase; 0 means no mode.
	 */
	public int getModeCode() {
		return EraserActivity.flag_zoom ? 1
				: (EraserActivity.flag_erase ? 2
						: (EraserActivity.Auto_Erase ? 3 : 0));
	}

	/**
	 * Draws the image under imageMatrix, then concatenates the same matrix so that strokes and
	 * markers, stored in image coordinates, line up with it. Stored strokes are replayed oldest
	 * first and the stroke in progress last, so CLEAR strokes cut through the image already drawn.
	 * The markers come last, over the strokes. The closing invalidate requests the next frame, so
	 * the view keeps redrawing.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		if (this.bitmap != null && canvas != null) {
			if (this.drawCanvas == null) {
				this.drawCanvas = new Canvas(this.bitmap);
			}

			this.drawCanvas.drawColor(-5592406);
			this.clipBounds = canvas.getClipBounds();
			canvas.drawBitmap(this.bitmap, this.imageMatrix, this.bitmapPaint);
			canvas.concat(this.imageMatrix);

			int i;
			// The loop is bounded by colors.size() but also indexes paths, relying on the two
			// lists having the same length.
			for (i = 0; i < this.colors.size(); ++i) {
				canvas.drawPath(this.paths.get(i), this.colors.get(i));
			}

			canvas.drawPath(this.currentPath, this.drawPaint);
			// Auto erase clears the other two mode flags here, so it takes over from zoom and
			// manual erase.
			if (EraserActivity.Auto_Erase) {
				EraserActivity.flag_erase = false;
				EraserActivity.flag_zoom = false;
				this.offsetPaint.setColor(Color.TRANSPARENT);
				// Four crosshair arms from brushSize/2 in to a 2-pixel gap at the erase point;
				// with brushSize 30 each arm runs from 15 to 2 pixels away.
				canvas.drawLine(this.circleX - (float) (this.brushSize / 2),
						this.circleY, this.circleX - 2.0F, this.circleY,
						this.crosshairPaint);
				canvas.drawLine(this.circleX + 2.0F, this.circleY,
						this.circleX + (float) (this.brushSize / 2),
						this.circleY, this.crosshairPaint);
				canvas.drawLine(this.circleX, this.circleY
						- (float) (this.brushSize / 2), this.circleX,
						this.circleY - 2.0F, this.crosshairPaint);
				canvas.drawLine(this.circleX, this.circleY + 2.0F, this.circleX,
						this.circleY + (float) (this.brushSize / 2),
						this.crosshairPaint);
			}

			canvas.drawCircle(this.centerX, this.centerY, this.pointRadius,
					this.centerPaint);
			canvas.drawCircle(this.circleX, this.circleY,
					(float) (this.brushSize / 2), this.offsetPaint);
			this.drawCanvas.drawColor(Color.RED);
			this.invalidate();
		}

		canvas.restore();
		this.invalidate();
	}

	/**
	 * Repeats the fitting of setImageBitmap once the real view size is known, because getWidth and
	 * getHeight are 0 before layout. In fit mode setScale replaces whatever the matrix held; in
	 * the other mode postTranslate adds to it.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
		if (this.sourceBitmap != null) {
			// A scratch canvas of the image's size: drawCanvas is cleared and filled, so it must not
			// draw into the caller's bitmap.
			this.drawCanvas = new Canvas(Bitmap.createBitmap(this.sourceBitmap.getWidth(),
					this.sourceBitmap.getHeight(), Config.ARGB_4444));
			int bmh = this.sourceBitmap.getHeight();
			int bmw = this.sourceBitmap.getWidth();
			int curX;
			int curY;
			float scale;
			// Wider than the view: fit the width and centre vertically; e.g. view 1080x1920 and
			// image 2160x1440 give scale 0.5, height 720 and top offset 600. Otherwise fit the
			// height and centre horizontally. minScale takes the fit scale, so pinching cannot
			// shrink below it.
			if (this.fitMode == 0) {
				curX = 0;
				curY = 0;
				if (bmw > this.viewWidth) {
					scale = (float) this.viewWidth / (float) bmw;
					curY = (this.viewHeight - (int) ((float) bmh * scale)) / 2;
					this.imageMatrix.setScale(scale, scale);
					this.imageMatrix.postTranslate(0.0F, (float) curY);
				} else {
					scale = (float) this.viewHeight / (float) bmh;
					curX = (this.viewWidth - (int) ((float) bmw * scale)) / 2;
					this.imageMatrix.setScale(scale, scale);
					this.imageMatrix.postTranslate((float) curX, 0.0F);
				}

				this.translateX = (float) curX;
				this.translateY = (float) curY;
				this.currentScale = scale;
				this.minScale = scale;
			} else {
				if (bmw > this.viewWidth) {
					curX = 0;
					curY = (this.viewHeight - bmh) / 2;
					this.imageMatrix.postTranslate(0.0F, (float) curY);
				} else {
					curY = 0;
					curX = (this.viewWidth - bmw) / 2;
					this.imageMatrix.postTranslate((float) curX, 0.0F);
				}

				this.translateX = (float) curX;
				this.translateY = (float) curY;
				this.currentScale = 1.0F;
				this.minScale = 1.0F;
			}

			this.invalidate();
			System.out.println("Entered onSizeChanged");
		}

	}

	/**
	 * Creates the marker paints and a fresh CLEAR stroke paint. drawCanvas must already exist
	 * because it is cleared here; both constructors create one before reaching this through
	 * initPaints.
	 */
	public void setUpDrawing() {
		this.centerPaint = new Paint();
		this.centerPaint.setAntiAlias(true);
		this.centerPaint.setColor(Color.RED);
		this.centerPaint.setStyle(Style.FILL_AND_STROKE);
		this.offsetPaint = new Paint();
		this.offsetPaint.setColor(Color.BLUE);
		this.offsetPaint.setAntiAlias(true);
		this.offsetPaint.setStyle(Style.FILL_AND_STROKE);
		this.offsetPaint.setStrokeJoin(Join.ROUND);
		this.offsetPaint.setStrokeCap(Cap.ROUND);
		this.crosshairPaint = new Paint();
		this.crosshairPaint.setAntiAlias(true);
		this.crosshairPaint.setColor(Color.RED);
		this.crosshairPaint.setStrokeWidth(3.0F);
		this.currentPath = new Path();
		this.drawPaint = new Paint();
		this.auxPaint = new Paint();
		this.drawPaint.setColor(Color.TRANSPARENT);
		this.drawCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		this.drawPaint.setAntiAlias(true);
		// In a software layer, CLEAR strokes erase to transparency within the
		// view's own layer.
		if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		this.drawPaint.setStrokeWidth((float) this.brushSize);
		this.drawPaint.setStyle(Style.STROKE);
		this.drawPaint.setStrokeJoin(Join.ROUND);
		this.drawPaint.setStrokeCap(Cap.ROUND);
		this.drawPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
	}

	/**
	 * Each event first recomputes the finger and erase points in image coordinates and rescales
	 * the markers for the zoom, then dispatches on the mode flags in the order zoom, auto erase,
	 * manual erase. It returns true so that later events of the gesture keep arriving, except when
	 * manual erase meets an action it does not handle.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Map the touch position from view coordinates into image coordinates
		this.imageMatrix.getValues(this.matrixValues);
		// Inverse of a uniform scale plus translation: imageX = (viewX - transX) / scale. With
		// scale 2 and transX 100, a touch at x 300 maps to 100. The y scale serves both axes
		// because the matrix is scaled equally.
		this.centerX = event.getX() * (1.0F / this.matrixValues[4])
				- this.matrixValues[2] / this.matrixValues[4];
		this.centerY = event.getY() * (1.0F / this.matrixValues[4])
				- this.matrixValues[5] / this.matrixValues[4];
		// zoomLevel becomes a divisor in the resize methods, so a zero scale is replaced by 1.
		if ((double) this.currentScale == 0.0D) {
			this.zoomLevel = 1.0F;
		} else {
			this.zoomLevel = this.currentScale;
		}

		this.circleX = this.centerX;
		// The erase point sits offsetDistance above the finger so the finger does not hide it;
		// resizeDistanceOffset then rescales that offset by the zoom.
		this.circleY = this.centerY - (float) this.offsetDistance;
		System.out.println("touchX" + this.circleX + "touchY" + this.circleY);
		this.resizePointAndOffsetCircle();
		this.resizeDistanceOffset();
		// A double tap consumed by the detector starts the scale animation; while any animation
		// runs, touches are dropped so they do not fight the runnables over imageMatrix.
		if (EraserActivity.flag_zoom) {
			if (this.gestureDetector.onTouchEvent(event)) {
				return true;
			} else if (this.animating) {
				return true;
			} else {
				this.touchHandled = true;
				float[] values = new float[9];
				// Masking drops the pointer index, so a second finger reports ACTION_POINTER_DOWN and a
				// lifted one ACTION_POINTER_UP.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if (!this.animating) {
						// The matrix at touch-down is kept, so every MOVE rebuilds from it plus
						// the total finger movement.
						this.savedMatrix.set(this.imageMatrix);
						this.dragStart.set(event.getX(), event.getY());
						this.touchState = 1;
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					// Lifting any finger ends the gesture: the fields are synced with the matrix
					// and the image is eased back inside its bounds.
					this.touchState = 0;
					this.imageMatrix.getValues(values);
					this.translateX = values[2];
					this.translateY = values[5];
					this.currentScale = values[0];
					if (!this.animating) {
						this.checkImageConstraints();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// The condition reduces to touchState == 2 with no animation running, that is
					// an active pinch.
					if ((this.touchState != 1 || this.animating)
							&& this.touchState == 2 && !this.animating) {
						this.pinchSpacing = this.computeSpacing(event);
						if (this.pinchSpacing > 10.0F) {
							this.imageMatrix.set(this.savedMatrix);
							// Ratio of the current spacing to the spacing at pinch start, clamped.
							// At scale 1 with maxScale 8, a ratio of 10 posts 8/1 = 8 instead of
							// 10. Scaling is around the finger midpoint recorded at POINTER_DOWN.
							float ratio = this.pinchSpacing / this.startSpacing;
							this.imageMatrix.getValues(values);
							this.currentScale = values[0];
							System.out.println(" @@@@@@@@@ "
									+ this.currentScale);
							if (ratio * this.currentScale <= this.minScale) {
								System.out.println("##### min" + ratio
										* this.currentScale + "min"
										+ this.minScale);
								this.imageMatrix.postScale(this.minScale
										/ this.currentScale, this.minScale
										/ this.currentScale, this.midPoint.x,
										this.midPoint.y);
							} else if (ratio * this.currentScale >= this.maxScale) {
								System.out.println("##### max" + ratio
										* this.currentScale + "max"
										+ this.maxScale);
								this.imageMatrix.postScale(this.maxScale
										/ this.currentScale, this.maxScale
										/ this.currentScale, this.midPoint.x,
										this.midPoint.y);
							} else {
								System.out.println("##### scale" + ratio);
								this.imageMatrix.postScale(ratio, ratio,
										this.midPoint.x, this.midPoint.y);
								System.out.println();
							}

							this.imageMatrix.getValues(values);
							this.translateX = values[2];
							this.translateY = values[5];
							this.currentScale = values[0];
							return true;
						}
					}
					// Drag, also used when the two fingers are too close to pinch
					this.imageMatrix.set(this.savedMatrix);
					// Any MOVE outside an active pinch, including after one of two fingers lifts,
					// pans by the offset from dragStart; a finger moved 40 px right shifts the
					// image 40 px from where it stood at touch-down.
					this.imageMatrix.postTranslate(event.getX()
							- this.dragStart.x, event.getY() - this.dragStart.y);
					this.imageMatrix.getValues(values);
					this.translateX = values[2];
					this.translateY = values[5];
					this.currentScale = values[0];
					System.out.println(" curX :---- " + this.translateX
							+ " curY :---- " + this.translateY);
					System.out.println("Entered DRAG");
					break;
				// Below 10 px the second finger is ignored, which keeps the later ratio from
				// dividing by a tiny spacing. This case falls through to ACTION_CANCEL and
				// ACTION_OUTSIDE, which do nothing.
				case MotionEvent.ACTION_POINTER_DOWN:
					this.startSpacing = this.computeSpacing(event);
					if (this.startSpacing > 10.0F) {
						this.savedMatrix.set(this.imageMatrix);
						this.computeMidPoint(this.midPoint, event);
						this.touchState = 2;
					}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
				}
			}
			return true;
		} else if (EraserActivity.Auto_Erase) {
			this.offsetPaint.setColor(Color.TRANSPARENT);
			this.centerPaint.setColor(Color.RED);
			this.drawCanvas.drawLine(this.circleX - (float) (this.brushSize / 2),
					this.circleY, this.circleX - 2.0F, this.circleY,
					this.crosshairPaint);
			this.drawCanvas.drawLine(this.circleX + 2.0F, this.circleY,
					this.circleX + (float) (this.brushSize / 2), this.circleY,
					this.crosshairPaint);
			this.drawCanvas.drawLine(this.circleX, this.circleY
					- (float) (this.brushSize / 2), this.circleX, this.circleY
					- 2.0F, this.crosshairPaint);
			this.drawCanvas.drawLine(this.circleX, this.circleY + 2.0F,
					this.circleX, this.circleY + (float) (this.brushSize / 2),
					this.crosshairPaint);
			this.crosshairPaint.setColor(Color.RED);
			if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (this.circleY > (float) this.bitmap.getHeight()) {
						System.out.println("     ");
					}
					// getPixel throws IllegalArgumentException for a point outside the bitmap; the
					// catch swallows it, so a lift off the image changes nothing.
					try {
						int pixel = this.bitmap.getPixel((int) this.circleX,
								(int) this.circleY);
						int red = Color.red(pixel);
						int green = Color.green(pixel);
						int blue = Color.blue(pixel);
						System.out.println("### r g b " + red + " "
								+ green + " " + blue);
						// Inclusive bounds. With threshold 20, a sample of (200, 120, 40) matches
						// red 180..220, green 100..140 and blue 20..60. Bounds past 0 or 255 only
						// widen the match.
						this.lowRed = red - this.threshold;
						this.highRed = red + this.threshold;
						this.lowGreen = green - this.threshold;
						this.highGreen = green + this.threshold;
						this.lowBlue = blue - this.threshold;
						this.highBlue = blue + this.threshold;
						// A (0, 0, 0) sample is skipped, and already erased pixels, set to 0, read
						// as exactly that.
						if (red != 0 || green != 0 || blue != 0) {
							this.bitmap = this.replaceIntervalColor(this.bitmap,
									this.lowRed, this.highRed, this.lowGreen,
									this.highGreen, this.lowBlue,
									this.highBlue, 0);
						}

						this.drawCanvas.drawBitmap(this.bitmap, 0.0F, 0.0F,
								this.drawPaint);
						this.invalidate();
					} catch (Exception ignored) {
						;
					}
				}
			} else {
				this.centerPaint.setColor(Color.RED);
				this.crosshairPaint = new Paint();
				this.crosshairPaint.setColor(Color.RED);
				this.crosshairPaint.setStrokeWidth(3.0F);
				this.drawCanvas.drawLine(this.circleX - (float) (this.brushSize / 2),
						this.circleY, this.circleX - 2.0F, this.circleY,
						this.crosshairPaint);
				this.drawCanvas.drawLine(this.circleX + 2.0F, this.circleY,
						this.circleX + (float) (this.brushSize / 2),
						this.circleY, this.crosshairPaint);
				this.drawCanvas.drawLine(this.circleX, this.circleY
						- (float) (this.brushSize / 2), this.circleX,
						this.circleY - 2.0F, this.crosshairPaint);
				this.drawCanvas.drawLine(this.circleX, this.circleY + 2.0F,
						this.circleX, this.circleY + (float) (this.brushSize / 2),
						this.crosshairPaint);
				this.invalidate();
			}
		} else if (EraserActivity.flag_erase) {
			this.centerPaint.setColor(Color.RED);
			this.offsetPaint.setColor(Color.BLUE);
			this.crosshairPaint.setColor(Color.TRANSPARENT);
			this.drawCanvas.drawCircle(this.centerX, this.centerY,
					this.pointRadius, this.centerPaint);
			this.drawCanvas.drawCircle(this.circleX, this.circleY,
					(float) (this.brushSize / 2), this.offsetPaint);
			this.invalidate();
			// The action is not masked here, so a pointer event whose index is above zero carries
			// index bits and falls to default, returning false.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.currentPath.moveTo(this.circleX, this.circleY);
				break;
			case MotionEvent.ACTION_UP:
				// The paint is copied so a later brush-size change leaves stored strokes alone;
				// path and paint are appended together to keep their indexes paired.
				Paint copy = new Paint();
				copy.set(this.drawPaint);
				this.colors.add(copy);
				this.paths.add(this.currentPath);
				// A new stroke ends the redo history.
				this.redoPaths.clear();
				this.redoColors.clear();
				this.currentPath = new Path();
				this.savedPathCount = this.paths.size();
				this.currentPath.reset();
				break;
			case MotionEvent.ACTION_MOVE:
				this.currentPath.lineTo(this.circleX, this.circleY);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				System.out.println("bleh");
				break;
			default:
				return false;
			}
		}

		this.invalidate();
		return true;
	}

	/**
	 * Becomes true at the first zoom-mode touch that reaches the drag and pinch handling; no
	 * method here sets it back to false.
	 */
	public boolean isTouchHandled() {
		return this.touchHandled;
	}

	/**
	 * Stores the chosen width and rederives the working width for the current zoom: 40 at zoom 2
	 * becomes a 20-pixel stroke in image space, drawn 40 pixels wide on screen.
	 */
	public void setBrushSize(int sizeValue) {
		this.brushSize = sizeValue;
		this.brushSizeSaved = sizeValue;
		this.resizePointAndOffsetCircle();
		this.drawPaint.setStrokeWidth((float) this.brushSize);
		this.drawCanvas.drawLine(this.circleX - 10.0F, this.circleY,
				this.circleX - 2.0F, this.circleY, this.crosshairPaint);
		this.drawCanvas.drawLine(this.circleX + 2.0F, this.circleY,
				this.circleX + 10.0F, this.circleY, this.crosshairPaint);
		this.drawCanvas.drawLine(this.circleX, this.circleY - 10.0F,
				this.circleX, this.circleY - 2.0F, this.crosshairPaint);
		this.drawCanvas.drawLine(this.circleX, this.circleY + 2.0F,
				this.circleX, this.circleY + 10.0F, this.crosshairPaint);
		this.drawCanvas.drawCircle(this.circleX, this.circleY,
				(float) (this.brushSize / 2), this.offsetPaint);
	}

	/**
	 * Only true has an effect, making the finger and brush markers red and blue; false leaves the
	 * paints as they are.
	 */
	public void setEraseFlag(boolean value) {
		if (value) {
			this.centerPaint.setColor(Color.RED);
			this.offsetPaint.setColor(Color.BLUE);
		}

	}

	/**
	 * Hides both markers when zoom mode is switched on; false changes nothing.
	 */
	public void setZoomFlag(boolean value) {
		if (value) {
			this.centerPaint.setColor(Color.TRANSPARENT);
			this.offsetPaint.setColor(Color.TRANSPARENT);
		}

	}

	/**
	 * Switches the markers to auto-erase style: the brush circle is hidden, and a fresh red
	 * 3-pixel crosshair paint replaces the old one, without the antialiasing that setUpDrawing
	 * gave it.
	 */
	public void showCrosshair() {
		this.offsetPaint.setColor(Color.TRANSPARENT);
		this.crosshairPaint.setColor(Color.RED);
		this.centerPaint.setColor(Color.RED);
		this.centerPaint.setColor(Color.RED);
		this.crosshairPaint = new Paint();
		this.crosshairPaint.setColor(Color.RED);
		this.crosshairPaint.setStrokeWidth(3.0F);
		this.drawCanvas.drawLine(this.circleX - (float) (this.brushSize / 2),
				this.circleY, this.circleX - 2.0F, this.circleY,
				this.crosshairPaint);
		this.drawCanvas.drawLine(this.circleX + 2.0F, this.circleY,
				this.circleX + (float) (this.brushSize / 2), this.circleY,
				this.crosshairPaint);
		this.drawCanvas.drawLine(this.circleX, this.circleY
				- (float) (this.brushSize / 2), this.circleX, this.circleY
				- 2.0F, this.crosshairPaint);
		this.drawCanvas.drawLine(this.circleX, this.circleY + 2.0F,
				this.circleX, this.circleY + (float) (this.brushSize / 2),
				this.crosshairPaint);
	}

	/**
	 * Animates the scale to fitScale through scaleTask; both branches choose the same target. The
	 * pivot is whatever pivotX and pivotY last held.
	 */
	public void resetZoom() {
		this.animationFactor = 1.0F;
		if ((double) Math.abs(this.currentScale) > (double) this.fitScale) {
			this.targetScale = this.fitScale;
		} else {
			this.targetScale = this.fitScale;
		}

		this.scaleStep = this.targetScale / this.currentScale;
		this.handler.removeCallbacks(this.scaleTask);
		this.handler.post(this.scaleTask);
	}

	/**
	 * Keeps the markers and stroke at a constant size on screen: onDraw draws them through
	 * imageMatrix, so sizes in image pixels are divided by the zoom. At zoom 2 the finger dot
	 * radius is 5 and a saved brush of 30 becomes 15. Starting from brushSizeSaved each time
	 * avoids dividing an already divided width; truncation to int makes the width 0 once the zoom
	 * exceeds the saved width.
	 */
	public void resizePointAndOffsetCircle() {
		this.drawCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		this.pointRadius = 10.0F / this.zoomLevel;
		this.drawCanvas.drawCircle(this.centerX, this.centerY, this.pointRadius,
				this.centerPaint);
		this.brushSize = this.brushSizeSaved;
		this.brushSize = (int) ((float) this.brushSize / this.zoomLevel);
		this.drawPaint.setStrokeWidth((float) this.brushSize);
		this.drawCanvas.drawCircle(this.circleX, this.circleY,
				(float) this.brushSize, this.offsetPaint);
	}

	/**
	 * Puts the erase point scaledOffset image pixels above the finger, so the on-screen gap stays
	 * offsetDistance; an offset of 100 at zoom 2 places it 50 image pixels up. It overwrites the
	 * circleY that callers set.
	 */
	public void resizeDistanceOffset() {
		this.drawCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		this.scaledOffset = (int) ((float) this.offsetDistance / this.zoomLevel);
		this.circleY = this.centerY - (float) this.scaledOffset;
		this.drawCanvas.drawCircle(this.circleX, this.circleY,
				(float) this.offsetDistance, this.offsetPaint);
	}

	/**
	 * Rebuilds the three marker paints and draws the markers into drawCanvas at the current
	 * points; the brush-circle paint gets alpha 1 out of 255.
	 */
	public void setXandYPoints() {
		this.centerPaint = new Paint();
		this.centerPaint.setAntiAlias(true);
		this.centerPaint.setColor(Color.RED);
		this.centerPaint.setStyle(Style.FILL_AND_STROKE);
		this.offsetPaint = new Paint();
		this.offsetPaint.setAntiAlias(true);
		this.offsetPaint.setColor(Color.BLUE);
		this.offsetPaint.setAlpha(1);
		this.centerPaint.setStyle(Style.FILL);
		this.offsetPaint.setStrokeJoin(Join.ROUND);
		this.offsetPaint.setStrokeCap(Cap.ROUND);
		this.crosshairPaint = new Paint();
		this.crosshairPaint.setColor(Color.RED);
		this.crosshairPaint.setStrokeWidth(3.0F);
		this.drawCanvas.drawCircle(this.centerX, this.centerY, this.pointRadius,
				this.centerPaint);
		this.drawCanvas.drawCircle(this.circleX, this.circleY,
				(float) this.brushSize, this.offsetPaint);
		this.drawCanvas.drawLine(this.circleX - (float) (this.brushSize / 2),
				this.circleY, this.circleX - 2.0F, this.circleY,
				this.crosshairPaint);
		this.drawCanvas.drawLine(this.circleX + 2.0F, this.circleY,
				this.circleX + (float) (this.brushSize / 2), this.circleY,
				this.crosshairPaint);
		this.drawCanvas.drawLine(this.circleX, this.circleY
				- (float) (this.brushSize / 2), this.circleX, this.circleY
				- 2.0F, this.crosshairPaint);
		this.drawCanvas.drawLine(this.circleX, this.circleY + 2.0F,
				this.circleX, this.circleY + (float) (this.brushSize / 2),
				this.crosshairPaint);
	}

	/**
	 * Returns a new bitmap in which every pixel whose red, green and blue all fall inside the
	 * inclusive ranges is set to replacementColor, and saves snapshots. On the first erase, with
	 * undoIndex at 1, the input is saved as snapshot 1; undoIndex then advances, the result is
	 * saved under the new number and redoLimit moves to it, which drops later redo steps. Two
	 * erases leave snapshots 1, 2 and 3 with undoIndex and redoLimit at 3.
	 */
	public Bitmap replaceIntervalColor(Bitmap bitmap, int redLow, int redHigh,
			int greenLow, int greenHigh, int blueLow, int blueHigh, int replacementColor) {
		if (bitmap == null) {
			return null;
		} else {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int[] pixels = new int[w * h];
			bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
			if (this.undoIndex == 1) {
				this.saveSnapshot(Bitmap.createBitmap(pixels, w, h,
						Bitmap.Config.ARGB_8888));
			}
			for (int y = 0; y < h; ++y) {
				for (int x = 0; x < w; ++x) {
					// Pixels are row-major with stride w, so (x, y) sits at y * w + x.
					int target = y * w + x;

					// If all color components are within the limits, replace
					// the pixel with the given color
					if ((Color.red(pixels[target]) >= redLow)
							&& (Color.red(pixels[target]) <= redHigh)) {
						if ((Color.green(pixels[target]) >= greenLow)
								&& (Color.green(pixels[target]) <= greenHigh)) {
							if ((Color.blue(pixels[target]) >= blueLow)
									&& (Color.blue(pixels[target]) <= blueHigh)) {
								pixels[target] = replacementColor;
							}
						}
					}
				}
			}
			this.undoIndex++;
			this.redoLimit = this.undoIndex;
			Bitmap bm = Bitmap.createBitmap(pixels, w, h,
					Bitmap.Config.ARGB_8888);
			this.saveSnapshot(bm);
			return bm;
		}
	}

	/**
	 * Steps undoIndex back and decodes that snapshot; decodeFile returns null when the file is
	 * absent or unreadable. A missing folder or an index of 0 shows a toast and returns null
	 * without moving the index.
	 */
	public Bitmap getUndoImage() {
		File folder = new File(Environment.getExternalStorageDirectory()
				+ "/Temp");
		if (folder.exists() && this.undoIndex > 0) {
			--this.undoIndex;
			Bitmap bit = BitmapFactory.decodeFile(new File(
					folder,
					String.format("%s_%d.png", new Object[] { "cut_out_temp",
							Integer.valueOf(this.undoIndex) }))
					.getAbsolutePath());
			return bit;
		} else {
			Toast.makeText(this.getContext(), "Its Original Image No need Undo",
					Toast.LENGTH_SHORT).show();
			return null;
		}
	}

	/**
	 * In auto-erase mode, undo reloads the previous snapshot only while undoIndex is above 1, so
	 * snapshot 1, the image before erasing, is the floor. Otherwise the newest stroke and its
	 * paint move onto the redo stacks. A null folder listing only shows a toast and carries on; an
	 * empty folder returns.
	 */
	public void reDrawUndo() {
		System.out.println("paths.size" + this.paths.size());
		if (EraserActivity.Auto_Erase) {
			File folder = new File(Environment.getExternalStorageDirectory()
					+ "/Temp");
			File[] listFiles = folder.listFiles();
			if (listFiles == null) {
				Toast.makeText(this.getContext(), "content nuu", Toast.LENGTH_SHORT).show();
			} else if (listFiles.length == 0) {
				Toast.makeText(this.getContext(),
						"content length " + listFiles.length, Toast.LENGTH_SHORT).show();
				return;
			}

			if (this.undoIndex > 1) {
				Bitmap undone = this.getUndoImage();
				// A snapshot that is missing leaves the current image in place.
				if (undone != null) {
					this.bitmap = undone;
					this.drawCanvas.drawBitmap(this.bitmap, 0.0F, 0.0F,
							this.drawPaint);
				}
			}
		} else if (this.paths.size() > 0) {
			this.redoPaths.add(this.paths.remove(this.paths.size() - 1));
			this.redoColors.add(this.colors.remove(this.colors.size() - 1));
			this.invalidate();
		}
	}

	/**
	 * Mirror of getUndoImage that steps undoIndex forward; reDrawRedo only calls it below
	 * redoLimit.
	 */
	public Bitmap getRedoImage() {
		File folder = new File(Environment.getExternalStorageDirectory()
				+ "/Temp");
		if (folder.exists() && this.undoIndex > 0) {
			++this.undoIndex;
			Bitmap bit = BitmapFactory.decodeFile(new File(
					folder,
					String.format("%s_%d.png", new Object[] { "cut_out_temp",
							Integer.valueOf(this.undoIndex) }))
					.getAbsolutePath());
			return bit;
		} else {
			Toast.makeText(this.getContext(), "Its Original Image No need Undo",
					Toast.LENGTH_SHORT).show();
			return null;
		}
	}

	/**
	 * Redo runs only while undoIndex is below redoLimit, so it cannot pass the newest snapshot
	 * written; after undoing from 3 to 2, redo reloads snapshot 3. For strokes, the most recently
	 * undone path and paint return to the drawn lists.
	 */
	public void reDrawRedo() {
		if (EraserActivity.Auto_Erase) {
			File folder = new File(Environment.getExternalStorageDirectory()
					+ "/Temp");
			File[] listFiles = folder.listFiles();
			if (listFiles == null) {
				Toast.makeText(this.getContext(), "content nuu", Toast.LENGTH_SHORT).show();
			} else if (listFiles.length == 0) {
				Toast.makeText(this.getContext(),
						"content length " + listFiles.length, Toast.LENGTH_SHORT).show();
				return;
			}

			if (this.undoIndex < this.redoLimit) {
				Bitmap redone = this.getRedoImage();
				if (redone != null) {
					this.bitmap = redone;
					this.drawCanvas.drawBitmap(this.bitmap, 0.0F, 0.0F,
							this.drawPaint);
				}
			}
		} else if (this.redoPaths.size() > 0) {
			this.paths.add(this.redoPaths.remove(this.redoPaths.size() - 1));
			this.colors.add(this.redoColors.remove(this.redoColors.size() - 1));
			this.invalidate();
		}
	}

	/**
	 * Takes effect at the next colour sample, since the ranges are computed on lift.
	 */
	public void setThreshold(int value) {
		this.threshold = value;
	}

	/**
	 * Places the erase point straight above the finger point, then lets resizeDistanceOffset
	 * rescale the gap for the zoom before the crosshair is drawn there.
	 */
	public void setOffsetDistanceSize(int size) {
		this.offsetDistance = size;
		this.circleX = this.centerX;
		this.circleY = this.centerY - (float) this.offsetDistance;
		this.resizeDistanceOffset();
		this.drawCanvas.drawLine(this.circleX - (float) (this.brushSize / 2),
				this.circleY, this.circleX - 2.0F, this.circleY,
				this.crosshairPaint);
		this.drawCanvas.drawLine(this.circleX + 2.0F, this.circleY,
				this.circleX + (float) (this.brushSize / 2), this.circleY,
				this.crosshairPaint);
		this.drawCanvas.drawLine(this.circleX, this.circleY
				- (float) (this.brushSize / 2), this.circleX, this.circleY
				- 2.0F, this.crosshairPaint);
		this.drawCanvas.drawLine(this.circleX, this.circleY + 2.0F,
				this.circleX, this.circleY + (float) (this.brushSize / 2),
				this.crosshairPaint);
		this.drawCanvas.drawCircle(this.circleX, this.circleY,
				(float) this.offsetDistance, this.offsetPaint);
	}

	/**
	 * Fits the image to the current view size. It sets sourceBitmap, which drives fitting and
	 * bounds checks, but not bitmap, which onDraw paints. Before layout the view size is 0, and
	 * onSizeChanged fits again with the real size. A null argument only invalidates.
	 */
	public void setImageBitmap(Bitmap aBitmap) {
		if (aBitmap != null) {
			this.sourceBitmap = aBitmap;
			this.viewWidth = this.getWidth();
			this.viewHeight = this.getHeight();
			int bmh = this.sourceBitmap.getHeight();
			int bmw = this.sourceBitmap.getWidth();
			// Reset first, because the unscaled branch only posts a translation onto whatever the
			// matrix holds.
			this.imageMatrix.reset();
			int curX;
			int curY;
			float scale;
			if (this.fitMode == 0) {
				curX = 0;
				curY = 0;
				if (bmw > this.viewWidth) {
					scale = (float) this.viewWidth / (float) bmw;
					curY = (this.viewHeight - (int) ((float) bmh * scale)) / 2;
					this.imageMatrix.setScale(scale, scale);
					this.imageMatrix.postTranslate(0.0F, (float) curY);
				} else {
					scale = (float) this.viewHeight / (float) bmh;
					curX = (this.viewWidth - (int) ((float) bmw * scale)) / 2;
					this.imageMatrix.setScale(scale, scale);
					this.imageMatrix.postTranslate((float) curX, 0.0F);
				}

				this.translateX = (float) curX;
				this.translateY = (float) curY;
				this.currentScale = scale;
				this.minScale = scale;
			} else {
				if (bmw > this.viewWidth) {
					curX = 0;
					curY = bmh > this.viewHeight ? 0 : (this.viewHeight - bmh) / 2;
					this.imageMatrix.postTranslate(0.0F, (float) curY);
				} else {
					curX = (this.viewWidth - bmw) / 2;
					curY = bmh > this.viewHeight ? 0 : (this.viewHeight - bmh) / 2;
					this.imageMatrix.postTranslate((float) curX, 0.0F);
				}

				this.translateX = (float) curX;
				this.translateY = (float) curY;
				this.currentScale = 1.0F;
				this.minScale = 1.0F;
			}
		}

		this.invalidate();
	}

	/**
	 * Writes bt as cut_out_temp_<undoIndex>.png in a Temp folder on external storage, so callers
	 * set undoIndex to the intended number first; a file with that number is overwritten. Write
	 * errors are swallowed, and undo later decodes the missing file as null.
	 */
	public void saveSnapshot(Bitmap bt) {
		if (bt != null && !bt.isRecycled()) {
			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/Temp");
			if (!dir.exists()) {
				dir.mkdirs();
			}

			FileOutputStream fos = null;

			try {
				File file = new File(dir, String.format("%s_%d.png",
						new Object[] { "cut_out_temp",
								Integer.valueOf(this.undoIndex) }));
				fos = new FileOutputStream(file);
				bt.compress(CompressFormat.PNG, 100, fos);
				fos.close();
			} catch (Exception ignored) {
				;
			} catch (Throwable error) {
				error.printStackTrace();
			}
		}

	}

	/**
	 * Creates the image paint, then the remaining paints through setUpDrawing.
	 */
	private void initPaints() {
		this.bitmapPaint = new Paint();
		this.setUpDrawing();
	}

	/**
	 * Raises a scale below minScale back to it around the view centre, then picks a target
	 * translation per axis: centred if the scaled image fits, otherwise the edge that has pulled
	 * inward is brought back. With view width 1080 and scaled width 2000, overW is -920; a left
	 * offset of 50 targets 0, and one of -1000 targets -920. An axis needing no change keeps its
	 * position, and positionTask starts after 100 ms.
	 */
	private void checkImageConstraints() {
		if (this.sourceBitmap != null) {
			float[] matrixValues = new float[9];
			this.imageMatrix.getValues(matrixValues);
			this.currentScale = matrixValues[0];
			if (this.currentScale < this.minScale) {
				float factor;
				factor = this.minScale / this.currentScale;
				this.imageMatrix.postScale(factor, factor,
						(float) (this.viewWidth / 2),
						(float) (this.viewHeight / 2));
				this.invalidate();
			}

			this.imageMatrix.getValues(matrixValues);
			this.currentScale = matrixValues[0];
			this.translateX = matrixValues[2];
			this.translateY = matrixValues[5];
			int overW = this.viewWidth
					- (int) ((float) this.sourceBitmap.getWidth() * this.currentScale);
			int overH = this.viewHeight
					- (int) ((float) this.sourceBitmap.getHeight() * this.currentScale);
			boolean xChanged = false;
			boolean yChanged = false;
			// A fitting image counts as changed even when already centred; the animation then ends
			// on its first pass.
			if (overW >= 0) {
				this.targetX = (float) (overW / 2);
				xChanged = true;
			} else if (this.translateX > 0.0F) {
				this.targetX = 0.0F;
				xChanged = true;
			} else if (this.translateX < (float) overW) {
				this.targetX = (float) overW;
				xChanged = true;
			}

			if (overH >= 0) {
				this.targetY = (float) (overH / 2);
				yChanged = true;
			} else if (this.translateY > 0.0F) {
				this.targetY = 0.0F;
				yChanged = true;
			} else if (this.translateY < (float) overH) {
				this.targetY = (float) overH;
				yChanged = true;
			}

			if (xChanged || yChanged) {
				if (!yChanged) {
					this.targetY = this.translateY;
				}

				if (!xChanged) {
					this.targetX = this.translateX;
				}

				this.animating = true;
				this.handler.removeCallbacks(this.positionTask);
				this.handler.postDelayed(this.positionTask, 100L);
			}

			System.out.println("Entered checkImageConstraints");
		}

	}

	/**
	 * Distance between the first two pointers (3 and 4 pixels apart gives 5); the event must hold
	 * at least two pointers.
	 */
	private float computeSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		System.out.println("spacing x :---- " + x + "  spacing y :---- " + y);
		return (float) Math.sqrt((double) (x * x + y * y));
	}

	/**
	 * Midpoint of the first two pointers, used as the pinch pivot.
	 */
	private void computeMidPoint(PointF point, MotionEvent event) {
		point.set((event.getX(0) + event.getX(1)) / 2.0F,
				(event.getY(0) + event.getY(1)) / 2.0F);
	}

	/**
	 * Slides the image toward targetX and targetY by 30% of the remaining distance every 25 ms,
	 * then snaps the rest once both axes are within 5 pixels and clears animating. From 100 pixels
	 * away the gap goes 70, 49, 34.3 and falls below 5 after nine steps.
	 */
	class PositionRunnable implements Runnable {
		final ScaleUtility owner;

		PositionRunnable(ScaleUtility owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			if ((Math.abs(this.owner.targetX - this.owner.translateX) < 5.0F)
					&& (Math.abs(this.owner.targetY - this.owner.translateY) < 5.0F)) {
				this.owner.animating = false;
				this.owner.handler
						.removeCallbacks(this.owner.positionTask);
				float[] values = new float[9];
				this.owner.imageMatrix.getValues(values);
				this.owner.currentScale = values[0];
				this.owner.translateX = values[2];
				this.owner.translateY = values[5];
				this.owner.imageMatrix
						.postTranslate(this.owner.targetX
								- this.owner.translateX,
								this.owner.targetY - this.owner.translateY);
			} else {
				this.owner.animating = true;
				float[] values = new float[9];
				this.owner.imageMatrix.getValues(values);
				this.owner.currentScale = values[0];
				this.owner.translateX = values[2];
				this.owner.translateY = values[5];
				this.owner.imageMatrix.postTranslate(0.3F
						* (this.owner.targetX - this.owner.translateX), 0.3F
						* (this.owner.targetY - this.owner.translateY));
				this.owner.handler.postDelayed(this, 25L);
			}
			this.owner.invalidate();
			System.out.println("Entered mUpdateImagePositionTask");
		}
	}

	/**
	 * Animates the scale toward targetScale around pivotX and pivotY every 15 ms, tracking
	 * currentScale by hand rather than reading it from the matrix. Growing steps multiply by 1 +
	 * 0.2 × (ratio − 1): from 1 toward 8 the scale goes 2.4, then about 3.52. When the ratio is
	 * within 5% of 1, or a step would overshoot and is undone, the remainder is applied at once
	 * and checkImageConstraints settles the position.
	 */
	class ScaleRunnable implements Runnable {
		final ScaleUtility owner;

		ScaleRunnable(ScaleUtility owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			float ratio = this.owner.targetScale / this.owner.currentScale;
			float delta = ratio - 1.0F;
			if (Math.abs(delta) > 0.05D) {
				this.owner.animating = true;
				if (this.owner.targetScale > this.owner.currentScale) {
					this.owner.animationFactor = (1.0F + delta * 0.2F);
					this.owner.currentScale = (this.owner.animationFactor * this.owner.currentScale);
					if (this.owner.currentScale > this.owner.targetScale) {
						this.owner.currentScale /= this.owner.animationFactor;
						this.owner.animationFactor = 1.0F;
					}
				} else {
					// The mean of 1 and the ratio: from 8 toward 0.4 the ratio is 0.05, the factor
					// 0.525 and the new scale 4.2.
					this.owner.animationFactor = (1.0F - 0.5F * (1.0F - ratio));
					this.owner.currentScale = (this.owner.animationFactor * this.owner.currentScale);
					if (this.owner.currentScale < this.owner.targetScale) {
						this.owner.currentScale /= this.owner.animationFactor;
						this.owner.animationFactor = 1.0F;
					}
				}
				if (this.owner.animationFactor != 1.0F) {
					this.owner.imageMatrix
							.postScale(this.owner.animationFactor,
									this.owner.animationFactor,
									this.owner.pivotX, this.owner.pivotY);
					this.owner.handler.postDelayed(this.owner.scaleTask, 15L);
					this.owner.invalidate();
				} else {
					this.owner.animating = false;
					this.owner.animationFactor = 1.0F;
					this.owner.imageMatrix
							.postScale(this.owner.targetScale
									/ this.owner.currentScale,
									this.owner.targetScale
											/ this.owner.currentScale,
									this.owner.pivotX, this.owner.pivotY);
					this.owner.currentScale = this.owner.targetScale;
					this.owner.handler.removeCallbacks(this.owner.scaleTask);
					this.owner.invalidate();
					this.owner.checkImageConstraints();
				}
			} else {
				this.owner.animating = false;
				this.owner.animationFactor = 1.0F;
				this.owner.imageMatrix.postScale(this.owner.targetScale
						/ this.owner.currentScale, this.owner.targetScale
						/ this.owner.currentScale, this.owner.pivotX,
						this.owner.pivotY);
				this.owner.currentScale = this.owner.targetScale;
				this.owner.handler.removeCallbacks(this.owner.scaleTask);
				this.owner.invalidate();
				this.owner.checkImageConstraints();
			}
			System.out.println("Entered mUpdateImageScale");
		}
	}

	/**
	 * A double tap zooms to maxScale around the tapped point unless the scale is already within
	 * 0.1 of it, in which case it zooms to minScale. onDown returns false, so the detector does
	 * not claim the touch-down and the view's own drag handling still receives it.
	 */
	class GestureListener extends SimpleOnGestureListener {
		final ScaleUtility owner;

		GestureListener(ScaleUtility owner) {
			this.owner = owner;
		}

		@Override
		public boolean onDoubleTap(MotionEvent event) {
			if (!this.owner.animating) {
				this.owner.animationFactor = 1.0F;
				this.owner.animating = true;
				this.owner.pivotX = event.getX();
				this.owner.pivotY = event.getY();
				if (Math.abs(this.owner.currentScale - this.owner.maxScale) > 0.1D) {
					this.owner.targetScale = this.owner.maxScale;
				} else {
					this.owner.targetScale = this.owner.minScale;
				}
				this.owner.scaleStep = (this.owner.targetScale / this.owner.currentScale);

				this.owner.handler
						.removeCallbacks(this.owner.scaleTask);
				this.owner.handler.post(this.owner.scaleTask);
				System.out.println("Entered MyGestureDetector");
			}
			return true;

		}

		@Override
		public boolean onFling(MotionEvent firstEvent,
				MotionEvent secondEvent, float velocityX,
				float velocityY) {
			return super.onFling(firstEvent, secondEvent,
					velocityX, velocityY);
		}

		@Override
		public boolean onDown(MotionEvent event) {
			return false;
		}
	}

	/**
	 * The listener registered by the bitmap constructor returns false, so each event goes on to
	 * onTouchEvent.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Renders the view into a bitmap the size of the image on screen. The markers are made
	 * transparent, the matrix is shifted so the image's top-left sits at the origin, the whole
	 * view is drawn, and the shift is undone; a 2000x1000 image at scale 0.5 yields a 1000x500
	 * result. The result is also written as sign.png on external storage, write errors are only
	 * printed, and the marker paints stay transparent afterwards.
	 */
	public Bitmap getErasedBitmap() {
		this.centerPaint.setColor(Color.TRANSPARENT);
		this.offsetPaint.setColor(Color.TRANSPARENT);
		this.crosshairPaint.setColor(Color.TRANSPARENT);
		float width = 0.0F;
		float height = 0.0F;
		float[] values = new float[9];
		this.imageMatrix.getValues(values);
		float globalX = values[2];
		float globalY = values[5];
		width = this.bitmap.getWidth() * values[0];
		height = this.bitmap.getHeight() * values[4];
		this.imageMatrix.postTranslate(-globalX, -globalY);
		System.out.println("Global x :" + globalX + "Global y :" + globalY
				+ "@@@@@@Width:" + width + "@@@@@@Height:" + height + "x---"
				+ this.sampleX + "y--" + this.sampleY);
		this.invalidate();
		this.signBitmap = Bitmap.createBitmap((int) width, (int) height,
				Config.ARGB_8888);
		this.draw(new Canvas(this.signBitmap));
		this.imageMatrix.postTranslate(globalX, globalY);
		try {
			FileOutputStream out = new FileOutputStream(new File(Environment
					.getExternalStorageDirectory() + "/sign.png"));
			this.signBitmap.compress(CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return this.signBitmap;
	}

	/**
	 * Steps undoIndex back and restores the pixels that historyMaps lists at that index: each key
	 * is a row-major pixel index (1085 in a 1080-wide image is x 5, y 1), and each value is an r,
	 * g, b list restored fully opaque. Below 0 the current bitmap is returned unchanged. It moves
	 * the same counter as the snapshot undo.
	 */
	public Bitmap getPixelsBack() {
		if (this.bitmap == null) {
			return null;
		} else {
			int w = this.bitmap.getWidth();
			int h = this.bitmap.getHeight();
			int[] pixels = new int[w * h];
			this.bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
			--this.undoIndex;
			if (this.undoIndex < 0) {
				return this.bitmap;
			} else {
				Iterator mapEntry1 = ((Map) this.historyMaps
						.get(this.undoIndex)).entrySet().iterator();

				while (mapEntry1.hasNext()) {
					Entry mapEntry = (Entry) mapEntry1.next();
					Integer target = (Integer) mapEntry.getKey();
					List rgb = (List) mapEntry.getValue();
					if (rgb != null) {
						pixels[target.intValue()] = Color.rgb(
								((Integer) rgb.get(0)).intValue(),
								((Integer) rgb.get(1)).intValue(),
								((Integer) rgb.get(2)).intValue());
					}
				}

				Bitmap b = Bitmap.createBitmap(pixels, w, h,
						Config.ARGB_8888);
				return b;
			}
		}
	}
}
