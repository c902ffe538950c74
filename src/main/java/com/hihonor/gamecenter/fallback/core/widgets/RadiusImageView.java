/*
 * Draws the drawable as a circle, an oval or a rectangle with chosen rounded corners, with an
 * optional stroked border and a color filter, and keeps a second set of border and filter values
 * for the selected state. The constructors read styling once from attributes. Each image setter
 * calls updateBitmap, which turns the drawable into a bitmap, wraps it in a clamped BitmapShader
 * and marks the shader matrix as stale. onDraw recomputes the shader matrix and the image area
 * bitmapRect only when size, scale type or bitmap changed, fills the shape, then strokes the
 * border along the same outline. Touch events switch the selected flag.
 */
package com.hihonor.gamecenter.fallback.core.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.hihonor.gamecenter.gamesdk.sdk.aar.R;
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil;

/**
 * radius imageView
 */
public class RadiusImageView extends ImageView {
    /**
     * Used when painting a non-bitmap drawable into an offscreen bitmap, so its alpha is kept.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Size the shader matrix and bitmapRect were last computed for; onDraw compares them with
     * getWidth/getHeight to decide whether to recompute.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Plain values apply while unselected and the selected* values apply while selected; widths
     * are in pixels.
     */
    private int borderWidth;
    private int borderColor;
    private int selectedBorderWidth;
    private int selectedBorderColor;
    /**
     * When this is not zero, it is turned into a DARKEN PorterDuffColorFilter stored in
     * selectedColorFilter.
     */
    private int selectedMaskColor;
    private int cornerRadius;
    /**
     * Own selection flag; setSelected and isSelected are overridden to read and write this field.
     */
    private boolean selected = false;
    /**
     * The constructor reads oval only when circle is false, and setOval clears circle. If both end
     * up true, drawImage and drawBorder test circle first, so the circle shape is drawn.
     */
    private boolean oval = false;
    private boolean circle = false;
    private boolean touchSelectModeEnabled = true;
    /**
     * Read only by drawRoundRectPath; each flag picks cornerRadius or 0 for its corner.
     */
    private boolean roundTopLeft = true;
    private boolean roundTopRight = true;
    private boolean roundBottomRight = true;
    private boolean roundBottomLeft = true;
    /**
     * Set by updateBitmap when a new shader is made and cleared by updateShaderMatrix, so a new
     * bitmap gets a fresh matrix even when size and scale type are unchanged.
     */
    private boolean shaderDirty = false;

    /**
     * bitmapRect is the area in view pixels that the scaled image covers, filled by
     * computeShaderMatrix. borderRect is scratch space that drawInsetShape refills on each draw.
     */
    private RectF bitmapRect = new RectF();
    private RectF borderRect = new RectF();
    /**
     * Starts as null, so the first draw that has a bitmap always computes the matrix.
     */
    private ScaleType lastScaleType;

    /**
     * Created on first use and reset on each draw, so onDraw does not allocate a new Path each
     * frame.
     */
    private Path clipPath = null;

    /**
     * Created in updateBitmap with the first non-null bitmap. drawImage runs only when shader is
     * non-null, and that state is only reached after this paint exists.
     */
    private Paint bitmapPaint;
    private Paint borderPaint = new Paint();

    /**
     * colorFilter is used while unselected and selectedColorFilter while selected. Both are
     * applied to bitmapPaint in drawImage rather than through ImageView.
     */
    private ColorFilter colorFilter;
    private ColorFilter selectedColorFilter;

    /**
     * Reused matrix that maps bitmap pixels to view pixels for the shader.
     */
    private Matrix shaderMatrix;
    private BitmapShader shader;
    private Bitmap bitmap;

    /**
     * @param context Context
     */
    public RadiusImageView(Context context) {
        // Both shorter constructors pass the library's default style attribute, so theme styling
        // applies here too.
        this(context, null, R.attr.GcjointSdkRadiusImageViewStyle);
    }

    /**
     * @param context Context
     * @param attrs AttributeSet
     */
    public RadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.GcjointSdkRadiusImageViewStyle);
    }

    /**
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle defStyle
     */
    public RadiusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The stroke is centered on its path, which is why the border and the image are later
        // inset by half the border width.
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);

        shaderMatrix = new Matrix();

        // Scale type is set before any bitmap exists; onDraw picks up later changes by comparing
        // against lastScaleType.
        setScaleType(ScaleType.CENTER_CROP);

        // There are two ways to read attributes. The first uses the styleable TypedArray. The
        // second looks attributes up by name in the res-auto namespace, where dimensions and
        // colors count only when given as resource references, and booleans are read directly.
        if (ResourceUtil.INSTANCE.isUseDefaultResId()) {
            TypedArray a =
                    context.obtainStyledAttributes(
                            attrs, R.styleable.GcjointSdkRadiusImageView, defStyle, 0);
            borderWidth = a
                            .getDimensionPixelSize(
                                    R.styleable.GcjointSdkRadiusImageView_gcjointSdkBorderWidth, 0);
            borderColor =
                    a.getColor(R.styleable.GcjointSdkRadiusImageView_gcjointSdkBorderColor,
                            Color.GRAY
                    );
            // The selected width and color default to the plain ones, so without selected
            // attributes the border looks the same in both states.
            selectedBorderWidth =
                    a.getDimensionPixelSize(
                            R.styleable.GcjointSdkRadiusImageView_gcjointSdkSelectedBorderWidth,
                            borderWidth
                    );
            selectedBorderColor =
                    a.getColor(
                            R.styleable.GcjointSdkRadiusImageView_gcjointSdkSelectedBorderColor,
                            borderColor
                    );
            selectedMaskColor =
                    a.getColor(
                            R.styleable.GcjointSdkRadiusImageView_gcjointSdkSelectedMaskColor,
                            0x00000000
                    );
            // A mask color of zero means no mask, so selectedColorFilter stays null and the
            // selected state draws without a filter unless one is set later.
            if (selectedMaskColor != 0x00000000) {
                selectedColorFilter =
                        new PorterDuffColorFilter(selectedMaskColor, PorterDuff.Mode.DARKEN);
            }

            touchSelectModeEnabled =
                    a.getBoolean(
                            R.styleable.GcjointSdkRadiusImageView_gcjointSdkIsTouchSelectModeEnabled,
                            true
                    );

            // Circle is read first. Oval is read only when the view is not a circle, and the
            // corner radius and corner flags only when it is not an oval.
            circle =
                    a.getBoolean(R.styleable.GcjointSdkRadiusImageView_gcjointSdkIsCircle, false);

            // oval has no rounder corner
            if (!circle) {
                oval =
                        a.getBoolean(R.styleable.GcjointSdkRadiusImageView_gcjointSdkIsOval,
                                false);
            }

            if (!oval) {
                cornerRadius =
                        a.getDimensionPixelSize(
                                R.styleable.GcjointSdkRadiusImageView_gcjointSdkCornerRadius, 0);
                roundTopLeft =
                        a.getBoolean(
                                R.styleable.GcjointSdkRadiusImageView_gcjointSdkRoundTopLeft, true);
                roundTopRight =
                        a.getBoolean(
                                R.styleable.GcjointSdkRadiusImageView_gcjointSdkRoundTopRight, true);
                roundBottomRight =
                        a.getBoolean(
                                R.styleable.GcjointSdkRadiusImageView_gcjointSdkRoundBottomRight,
                                true
                        );
                roundBottomLeft =
                        a.getBoolean(
                                R.styleable.GcjointSdkRadiusImageView_gcjointSdkRoundBottomLeft,
                                true
                        );
            }

            // The TypedArray is recycled only after its last read; reading after recycle is not
            // allowed.
            a.recycle();
        } else {
            // With no attributes the constructor returns here and fields keep their Java defaults.
            // For example, borderColor and selectedBorderColor stay 0 rather than Color.GRAY, and
            // borderWidth stays 0, so no border is drawn.
            if (attrs == null) {
                return;
            }
            int borderWidthResId =
                    attrs.getAttributeResourceValue(
                            "http://schemas.android.com/apk/res-auto", "gcjointSdkBorderWidth",
                            0
                    );
            // getAttributeResourceValue returns the given default 0 when the attribute is absent
            // or not a reference, so only a positive id is resolved.
            if (borderWidthResId > 0) {
                borderWidth = context.getResources().getDimensionPixelSize(borderWidthResId);
            }

            int selectedBorderWidthResId =
                    attrs.getAttributeResourceValue(
                            "http://schemas.android.com/apk/res-auto", "gcjointSdkSelectedBorderWidth",
                            0
                    );
            if (selectedBorderWidthResId > 0) {
                selectedBorderWidth =
                        context.getResources().getDimensionPixelSize(selectedBorderWidthResId);
            } else {
                selectedBorderWidth = borderWidth;
            }

            int borderColorResId =
                    attrs.getAttributeResourceValue(
                            "http://schemas.android.com/apk/res-auto", "gcjointSdkBorderColor",
                            0
                    );
            if (borderColorResId > 0) {
                borderColor = context.getResources().getColor(borderColorResId);
            } else {
                borderColor = Color.GRAY;
            }

            int selectedBorderColorResId =
                    attrs.getAttributeResourceValue(
                            "http://schemas.android.com/apk/res-auto", "gcjointSdkSelectedBorderColor",
                            0
                    );
            if (selectedBorderColorResId > 0) {
                selectedBorderColor =
                        context.getResources().getColor(selectedBorderColorResId);
            } else {
                selectedBorderColor = borderColor;
            }

            int selectedMaskColorResId =
                    attrs.getAttributeResourceValue(
                            "http://schemas.android.com/apk/res-auto",
                            "gcjointSdkSelectedMaskColor", 0
                    );
            if (selectedMaskColorResId > 0) {
                selectedMaskColor = context.getResources().getColor(selectedMaskColorResId);
            } else {
                selectedMaskColor = 0x00000000;
            }
            if (selectedMaskColor != 0x00000000) {
                selectedColorFilter =
                        new PorterDuffColorFilter(selectedMaskColor, PorterDuff.Mode.DARKEN);
            }

            touchSelectModeEnabled =
                    attrs.getAttributeBooleanValue(
                            "http://schemas.android.com/apk/res-auto",
                            "gcjointSdkIsTouchSelectModeEnabled", true
                    );

            circle =
                    attrs.getAttributeBooleanValue(
                            "http://schemas.android.com/apk/res-auto", "gcjointSdkIsCircle",
                            false
                    );

            // oval has no rounder corner
            if (!circle) {
                oval =
                        attrs.getAttributeBooleanValue(
                                "http://schemas.android.com/apk/res-auto", "gcjointSdkIsOval",
                                false
                        );
            }
            if (!oval) {
                int cornerRadiusResId =
                        attrs.getAttributeResourceValue(
                                "http://schemas.android.com/apk/res-auto", "gcjointSdkCornerRadius",
                                0
                        );
                if (cornerRadiusResId > 0) {
                    cornerRadius =
                            context.getResources().getDimensionPixelSize(cornerRadiusResId);
                }
                roundTopLeft =
                        attrs.getAttributeBooleanValue(
                                "http://schemas.android.com/apk/res-auto", "gcjointSdkRoundTopLeft",
                                true
                        );
                roundTopRight =
                        attrs.getAttributeBooleanValue(
                                "http://schemas.android.com/apk/res-auto", "gcjointSdkRoundTopRight",
                                true
                        );
                roundBottomRight =
                        attrs.getAttributeBooleanValue(
                                "http://schemas.android.com/apk/res-auto",
                                "gcjointSdkRoundBottomRight", true
                        );
                roundBottomLeft =
                        attrs.getAttributeBooleanValue(
                                "http://schemas.android.com/apk/res-auto",
                                "gcjointSdkRoundBottomLeft", true
                        );
            }
        }
    }

    /**
     * Passing true throws. Passing false is accepted but is not forwarded to ImageView.
     */
    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds Not Supported");
        }
    }

    /**
     * When both sides are EXACTLY they are used as given. A non-circle view otherwise defers to
     * ImageView. A circle is made square from whichever side is exact, or else from the bitmap.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, height);
            return;
        }
        if (circle) {
            // if it is a circle
            if (widthMode == MeasureSpec.EXACTLY) {
                // then use EXACTLY PART of the measured size
                setMeasuredDimension(width, width);
            } else if (heightMode == MeasureSpec.EXACTLY) {
                // then use EXACTLY PART of the measured size
                setMeasuredDimension(height, height);
            } else if (bitmap == null) {
                // No exact side and no bitmap, so the circle has nothing to size from and measures
                // 0 by 0.
                setMeasuredDimension(0, 0);
            } else {
                // Each bitmap side is capped by the offered size, and the smaller result becomes
                // the square's side. For example, a 300x200 bitmap with 250x400 offered gives
                // min(300,250)=250 and min(200,400)=200, so the view is 200x200.
                int tempWidth = Math.min(bitmap.getWidth(), width);
                int tempHeight = Math.min(bitmap.getHeight(), height);
                int size = Math.min(tempWidth, tempHeight);
                setMeasuredDimension(size, size);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A view with no area draws nothing, and the later halving and centering math needs a
        // positive size.
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // One border width serves both the image inset and the stroke, so the image edge stays
        // aligned with the border in either state.
        int borderWidthTemp = selected ? selectedBorderWidth : borderWidth;
        // The matrix is not recomputed on this path, so the border uses whatever bitmapRect last
        // held.
        if (bitmap == null || shader == null) {
            // no image, only the border
            drawBorder(canvas, borderWidthTemp);
            return;
        }

        // The matrix and bitmapRect depend on view size, scale type and bitmap, so they are
        // recomputed only when one of these changes.
        if (viewWidth != width || viewHeight != height || lastScaleType != getScaleType() || shaderDirty) {
            viewWidth = width;
            viewHeight = height;
            lastScaleType = getScaleType();
            updateShaderMatrix();
        }

        // The image is drawn before the border so the stroke paints over the image's edge.
        drawImage(canvas, borderWidthTemp);
        drawBorder(canvas, borderWidthTemp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-clickable view clears its selection and skips touch selection entirely.
        if (!isClickable()) {
            setSelected(false);
            return super.onTouchEvent(event);
        }
        // With touch selection off, the selected flag is left as it is and only the default
        // handling runs.
        if (!touchSelectModeEnabled) {
            return super.onTouchEvent(event);
        }

        // Down selects; up, cancel, outside and scroll clear. Every branch still passes the event
        // to ImageView, so click handling keeps working.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            setSelected(true);
        }
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE
                || action == MotionEvent.ACTION_SCROLL) {
            setSelected(false);
        }
        return super.onTouchEvent(event);
    }

    /**
     * set is circle
     *
     * @param circle circle
     */
    public void setCircle(boolean circle) {
        // requestLayout is needed because onMeasure sizes circles as squares, and invalidate
        // changes the drawn shape.
        if (this.circle != circle) {
            this.circle = circle;
            requestLayout();
            invalidate();
        }
    }

    /**
     * return border colour
     *
     * @return return border colour
     */
    public int getBorderColor() {
        return borderColor;
    }


    /**
     * set border colour
     *
     * @param borderColor border colour
     */
    public void setBorderColor(int borderColor) {
        // Setters compare first so that setting the same value causes no redraw.
        if (this.borderColor != borderColor) {
            this.borderColor = borderColor;
            invalidate();
        }
    }

    /**
     * return border width
     *
     * @return border width
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * set border width
     *
     * @param borderWidth border width
     */
    public void setBorderWidth(int borderWidth) {
        // A width change only redraws. The image inset changes by half the new width, but the
        // measured size does not.
        if (this.borderWidth != borderWidth) {
            this.borderWidth = borderWidth;
            invalidate();
        }
    }

    /**
     * set isSelected
     *
     * @param selected selected
     */
    @Override
    public void setSelected(boolean selected) {
        // super is not called, so View's own selected state is left unchanged and only this
        // class's drawing reacts.
        if (this.selected != selected) {
            this.selected = selected;
            invalidate();
        }
    }

    /**
     * return isSelected
     *
     * @return return isSelected
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * return selected border colour
     *
     * @return selected border colour
     */
    public int getSelectedBorderColor() {
        return selectedBorderColor;
    }

    /**
     * set selected border colour
     *
     * @param selectedBorderColor selected border colour
     */
    public void setSelectedBorderColor(int selectedBorderColor) {
        if (this.selectedBorderColor != selectedBorderColor) {
            this.selectedBorderColor = selectedBorderColor;
            // These values are used only while selected, so an unselected view skips the redraw.
            if (selected) {
                invalidate();
            }
        }
    }

    /**
     * return selected border width
     *
     * @return return selected border width
     */
    public int getSelectedBorderWidth() {
        return selectedBorderWidth;
    }

    /**
     * set selected border width
     *
     * @param selectedBorderWidth selected border width
     */
    public void setSelectedBorderWidth(int selectedBorderWidth) {
        if (this.selectedBorderWidth != selectedBorderWidth) {
            this.selectedBorderWidth = selectedBorderWidth;
            if (selected) {
                invalidate();
            }
        }
    }

    /**
     * get selected mask colour
     *
     * @return selected mask colour
     */
    public int getSelectedMaskColor() {
        return this.selectedMaskColor;
    }

    /**
     * set select mask colour
     *
     * @param selectedMaskColor select mask colour
     */
    public void setSelectedMaskColor(int selectedMaskColor) {
        // The filter is rebuilt from the new color. A zero color sets the filter to null, which
        // also drops any filter given earlier through setSelectedColorFilter.
        if (this.selectedMaskColor != selectedMaskColor) {
            this.selectedMaskColor = selectedMaskColor;
            if (selectedMaskColor != 0x00000000) {
                selectedColorFilter =
                        new PorterDuffColorFilter(this.selectedMaskColor, PorterDuff.Mode.DARKEN);
            } else {
                selectedColorFilter = null;
            }
            if (selected) {
                invalidate();
            }
        }
        this.selectedMaskColor = selectedMaskColor;
    }

    /**
     * The filter is compared by reference and stored here instead of being passed to ImageView.
     * drawImage applies it only while unselected, so a redraw is needed only then.
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
        if (this.colorFilter == cf) {
            return;
        }

        this.colorFilter = cf;

        if (!selected) {
            invalidate();
        }
    }

    /**
     * set SelectedColorFilter
     *
     * @param selectedColorFilter selectedColorFilter
     */
    public void setSelectedColorFilter(ColorFilter selectedColorFilter) {
        // Compared by reference. This filter is used only while selected, so the redraw happens
        // only then.
        if (this.selectedColorFilter == selectedColorFilter) {
            return;
        }

        this.selectedColorFilter = selectedColorFilter;

        if (selected) {
            invalidate();
        }
    }

    /**
     * set touch select mode enabled
     *
     * @param touchSelectModeEnabled touch select mode enabled
     */
    public void setTouchSelectModeEnabled(boolean touchSelectModeEnabled) {
        // Takes effect from the next touch event; the current selection and the drawing are not
        // changed.
        this.touchSelectModeEnabled = touchSelectModeEnabled;
    }

    /**
     * set is oval
     *
     * @param oval oval
     */
    public void setOval(boolean oval) {
        // Turning oval on clears circle and forces a relayout even when oval was already true.
        // Turning oval off leaves circle as it is.
        boolean needResetCircle = false;
        if (oval && circle) {
            circle = false;
            needResetCircle = true;
        }

        if (this.oval != oval || needResetCircle) {
            this.oval = oval;
            requestLayout();
            invalidate();
        }
    }

    /**
     * get cornerRadius
     *
     * @return cornerRadius
     */
    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * set cornerRadius
     *
     * @param cornerRadius cornerRadius
     */
    public void setCornerRadius(int cornerRadius) {
        // The radius shapes only the rounded rectangle, so circles and ovals skip the redraw.
        if (this.cornerRadius != cornerRadius) {
            this.cornerRadius = cornerRadius;
            if (!circle && !oval) {
                invalidate();
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // super runs first so getDrawable returns the new drawable when updateBitmap reads it.
        super.setImageDrawable(drawable);
        updateBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBitmap();
    }

    /**
     * A BitmapDrawable yields its own bitmap, possibly enlarged. A ColorDrawable is painted into a
     * 2x2 bitmap, which the clamped shader stretches into a solid fill. Any other drawable is
     * painted at its intrinsic size. Each call makes a new bitmap for non-bitmap drawables, so
     * updateBitmap's identity check never skips them.
     */
    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return extractBitmap(drawable);
        } else {
            try {
                Bitmap bitmap;
                if (drawable instanceof ColorDrawable) {
                    bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
                } else {
                    // Bitmap.createBitmap throws for a non-positive size, such as an intrinsic
                    // size of -1. The catch then returns null, and the view draws only its border.
                    bitmap =
                            Bitmap.createBitmap(
                                    drawable.getIntrinsicWidth(),
                                    drawable.getIntrinsicHeight(),
                                    BITMAP_CONFIG
                            );
                }
                Canvas canvas = new Canvas(bitmap);
                // Bounds cover the whole bitmap so the drawable fills it.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Returns the drawable's own bitmap unless it is smaller than the view's minimum size. In that
     * case a copy is scaled by the larger of the two needed factors, keeping the aspect ratio. For
     * example, a minimum of 200x100 and a 100x100 bitmap give factors 2 and 1, so the copy is
     * 200x200.
     */
    private Bitmap extractBitmap(Drawable drawable) {
        Bitmap tempBitmap = ((BitmapDrawable) drawable).getBitmap();
        if (tempBitmap == null) {
            return null;
        }
        float bitmapWidth = tempBitmap.getWidth();
        float bitmapHeight = tempBitmap.getHeight();
        // A zero side would divide by zero in the scale factors, so such bitmaps are treated as no
        // image.
        if (bitmapWidth == 0f || bitmapHeight == 0f) {
            return null;
        }
        // View.getMinimumWidth and getMinimumHeight exist only from API 16, so older devices use
        // the bitmap unscaled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            float scaleFactorX = getMinimumWidth() / bitmapWidth;
            float scaleFactorY = getMinimumHeight() / bitmapHeight;
            if (scaleFactorX > 1 || scaleFactorY > 1) {
                // need to enlarge
                float scaleFactor = Math.max(scaleFactorX, scaleFactorY);
                Matrix enlargeMaxtrix = new Matrix();
                enlargeMaxtrix.postScale(scaleFactor, scaleFactor);
                return Bitmap.createBitmap(
                        tempBitmap,
                        0,
                        0,
                        (int) bitmapWidth,
                        (int) bitmapHeight,
                        enlargeMaxtrix,
                        false
                );
            }
        }
        return tempBitmap;
    }

    /**
     * Rebuilds the bitmap and shader from the current drawable.
     */
    public void updateBitmap() {
        // A repeat of the same bitmap object changes nothing, so shader, layout and redraw are
        // skipped.
        Bitmap tempBitmap = getBitmap();
        if (tempBitmap == bitmap) {
            return;
        }
        bitmap = tempBitmap;
        // Clearing the shader sends onDraw down its border-only path.
        if (bitmap == null) {
            shader = null;
            invalidate();
            return;
        }
        // The new shader has no local matrix yet. Marking it dirty makes the next draw compute one
        // even if size and scale type are unchanged.
        shaderDirty = true;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
        }
        bitmapPaint.setShader(shader);
        // Circle measuring depends on the bitmap size, so a new bitmap can change the view's size.
        requestLayout();
        invalidate();
    }

    private void updateShaderMatrix() {
        // Reset to identity first, since several branches only postTranslate and would otherwise
        // build on the old transform. The dirty flag is cleared even on the early return.
        shaderMatrix.reset();
        shaderDirty = false;
        if (shader == null || bitmap == null) {
            return;
        }
        computeShaderMatrix(shaderMatrix, bitmap, bitmapRect);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
    }

    /**
     * Fills localMatrix and bitmapRect for the current scale type, using viewWidth and viewHeight,
     * which onDraw sets just before this call.
     */
    private void computeShaderMatrix(Matrix localMatrix, Bitmap bitmap, RectF bitmapRect) {
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float scaleFactor;

        ScaleType scaleType = getScaleType();

        if (scaleType == ScaleType.MATRIX) {
            applyMatrixScaleType(localMatrix, bitmap, bitmapRect);
        } else if (scaleType == ScaleType.CENTER) {
            // No scaling; the bitmap is centered and may hang over the view. For example, a
            // 100x100 view and a 150x50 bitmap give left -25 and top 25, and bitmapRect is clipped
            // to (0,25,100,75).
            float left = (viewWidth - bitmapWidth) / 2;
            float top = (viewHeight - bitmapHeight) / 2;
            localMatrix.postTranslate(left, top);
            bitmapRect.set(
                    Math.max(0, left),
                    Math.max(0, top),
                    Math.min(left + bitmapWidth, viewWidth),
                    Math.min(top + bitmapHeight, viewHeight)
            );
        } else if (scaleType == ScaleType.CENTER_CROP) {
            // zoom mode
            scaleFactor =
                    Math.max(
                            (float) viewWidth / (float) bitmapWidth,
                            (float) viewHeight / (float) bitmapHeight
                    );
            // The bitmap is scaled by the larger ratio so it covers the view, then centered. For
            // example, a 100x100 view and a 200x100 bitmap give ratios 0.5 and 1, so the factor is
            // 1 and deltaX is -50, which crops 50 pixels from each side.
            float deltaX = (viewWidth - bitmapWidth * scaleFactor) / 2;
            float deltaY = (viewHeight - bitmapHeight * scaleFactor) / 2;
            // setScale replaces the matrix and postTranslate comes after it, so the offsets are in
            // view pixels, not bitmap pixels.
            localMatrix.setScale(scaleFactor, scaleFactor);
            localMatrix.postTranslate(deltaX, deltaY);
            bitmapRect.set(0, 0, viewWidth, viewHeight);
        } else if (scaleType == ScaleType.CENTER_INSIDE) {
            applyCenterInside(scaleType, localMatrix, bitmapRect, bitmapWidth, bitmapHeight);
        } else if (scaleType == ScaleType.FIT_XY) {
            // stretch
            localMatrix.setScale(
                    (float) viewWidth / (float) bitmapWidth,
                    (float) viewHeight / (float) bitmapHeight
            );
            bitmapRect.set(0, 0, viewWidth, viewHeight);
        } else {
            applyFitScaleType(
                    scaleType,
                    localMatrix,
                    bitmapRect,
                    bitmapWidth,
                    bitmapHeight
            );
        }
    }

    /**
     * The bitmap is never enlarged. One that fits is only centered; one that is too big is shrunk
     * by the smaller ratio, then centered.
     */
    private void applyCenterInside(
            ScaleType scaleType,
            Matrix localMatrix,
            RectF bitmapRect,
            float bitmapWidth,
            float bitmapHeight
    ) {
        // center inside mode
        float widthFactor = (float) viewWidth / (float) bitmapWidth;
        float heightFactor = (float) viewHeight / (float) bitmapHeight;
        if (widthFactor >= 1 && heightFactor >= 1) {
            // For example, a 100x100 view and a 50x40 bitmap give ratios 2 and 2.5, both at least
            // 1, so the bitmap is moved by (25,30) and bitmapRect is (25,30,75,70).
            float deltaX = (viewWidth - bitmapWidth) / 2;
            float deltaY = (viewHeight - bitmapHeight) / 2;
            localMatrix.postTranslate(deltaX, deltaY);
            bitmapRect.set(deltaX, deltaY, deltaX + bitmapWidth, deltaY + bitmapHeight);
        } else {
            // For example, a 100x100 view and a 200x100 bitmap give ratios 0.5 and 1, so the
            // factor is 0.5. The image becomes 100x50 and is placed at (0,25).
            float scaleFactor = Math.min(widthFactor, heightFactor);
            localMatrix.setScale(scaleFactor, scaleFactor);
            float tempWidth = scaleFactor * bitmapWidth;
            float tempHeight = scaleFactor * bitmapHeight;
            float left = (viewWidth - tempWidth) / 2;
            float top = (viewHeight - tempHeight) / 2;
            localMatrix.postTranslate(left, top);
            bitmapRect.set(left, top, left + tempWidth, top + tempHeight);
        }
    }

    /**
     * Reached for every scale type not handled earlier. FIT_START and FIT_CENTER have their own
     * branches, and anything else takes the FIT_END placement.
     */
    private void applyFitScaleType(
            ScaleType scaleType,
            Matrix localMatrix,
            RectF bitmapRect,
            float bitmapWidth,
            float bitmapHeight
    ) {
        float tempWidth;
        float tempHeight;
        //            FIT_CENTER、FIT_START、FIT_END
        //            has the same algorithm calculate initial zoom factor,only
        // translate
        // is different
        float scaleFactor = Math.min((float) viewWidth / (float) bitmapWidth, (float) viewHeight / (float) bitmapHeight);
        // The smaller ratio fits the whole bitmap inside the view; only the placement differs
        // between branches.
        localMatrix.setScale(scaleFactor, scaleFactor);
        if (scaleType == ScaleType.FIT_START) {
            // align left-top
            tempWidth = scaleFactor * bitmapWidth;
            tempHeight = scaleFactor * bitmapHeight;
            // No translation, so the image sits at the top-left corner.
            bitmapRect.set(0, 0, tempWidth, tempHeight);
        } else if (scaleType == ScaleType.FIT_CENTER) {
            // align center
            tempWidth = scaleFactor * bitmapWidth;
            tempHeight = scaleFactor * bitmapHeight;
            float left = (viewWidth - tempWidth) / 2;
            float top = (viewHeight - tempHeight) / 2;
            localMatrix.postTranslate(left, top);
            bitmapRect.set(left, top, left + tempWidth, top + tempHeight);
        } else {
            // ScaleType.FIT_END
            tempWidth = scaleFactor * bitmapWidth;
            tempHeight = scaleFactor * bitmapHeight;
            // For example, a 100x100 view and a 200x100 bitmap give factor 0.5, so the image is
            // 100x50 and is moved down to (0,50).
            float left = viewWidth - tempWidth;
            float top = viewHeight - tempHeight;
            localMatrix.postTranslate(left, top);
            bitmapRect.set(left, top, viewWidth, viewHeight);
        }
    }

    /**
     * apply ScaleType.MATRIX
     *
     * @param localMatrix localMatrix
     * @param bitmap bitmap
     * @param bitmapRect bitmapRect
     */
    protected void applyMatrixScaleType(Matrix localMatrix, Bitmap bitmap, RectF bitmapRect) {
        // Uses ImageView's image matrix as it is. bitmapRect covers the whole view, so the shape
        // spans the view wherever the image lands.
        localMatrix.set(getImageMatrix());
        bitmapRect.set(0, 0, viewWidth, viewHeight);
    }

    private void drawImage(Canvas canvas, int borderWidth) {
        // The image is inset by half the border width, so its edge lies under the middle of the
        // stroke and no gap shows between them. For example, a border of 4 gives an inset of 2.
        float halfBorderWidth = 1f * borderWidth / 2;
        // draw bitmap
        bitmapPaint.setColorFilter(selected ? selectedColorFilter : colorFilter);
        if (circle) {
            // The circle fits the shorter side of bitmapRect and is centered in it.
            float outerRadius = Math.min(bitmapRect.width() / 2, bitmapRect.height() / 2);
            float innerRadius = outerRadius - halfBorderWidth;
            canvas.drawCircle(
                    bitmapRect.centerX(), bitmapRect.centerY(), innerRadius, bitmapPaint
            );
        } else {
            drawInsetShape(canvas, halfBorderWidth, bitmapPaint);
        }
    }

    /**
     * Used for both the image and the border, so both follow the same oval or rounded outline
     * inside bitmapRect.
     */
    private void drawInsetShape(Canvas canvas, float inset, Paint paint) {
        borderRect.left = bitmapRect.left + inset;
        borderRect.top = bitmapRect.top + inset;
        borderRect.right = bitmapRect.right - inset;
        borderRect.bottom = bitmapRect.bottom - inset;
        if (oval) {
            canvas.drawOval(borderRect, paint);
        } else {
            drawRoundRectPath(canvas, paint);
        }
    }

    private void drawRoundRectPath(Canvas canvas, Paint paint) {
        if (clipPath == null) {
            clipPath = new Path();
        }
        clipPath.reset();
        // Path.addRoundRect takes x and y radii for each corner, clockwise from top-left. For
        // example, a radius of 12 with only the top flags set gives {12,12,12,12,0,0,0,0}, so the
        // bottom corners are square.
        float[] corners = {
            roundTopLeft ? cornerRadius : 0,
            roundTopLeft ? cornerRadius : 0,
            roundTopRight ? cornerRadius : 0,
            roundTopRight ? cornerRadius : 0,
            roundBottomRight ? cornerRadius : 0,
            roundBottomRight ? cornerRadius : 0,
            roundBottomLeft ? cornerRadius : 0,
            roundBottomLeft ? cornerRadius : 0
        };
        clipPath.addRoundRect(borderRect, corners, Path.Direction.CW);
        canvas.drawPath(clipPath, paint);
    }

    private void drawBorder(Canvas canvas, int borderWidth) {
        // A width of zero or less draws no border.
        if (borderWidth <= 0) {
            return;
        }
        float strokeWidth = 1f * borderWidth;
        // The stroke is centered on a path inset by half its width, so the whole stroke stays
        // inside bitmapRect. For example, a 6-pixel border lies from 0 to 6 pixels in from the
        // edge.
        float halfBorderWidth = strokeWidth / 2;
        int borderColorTemp = selected ? selectedBorderColor : borderColor;

        borderPaint.setColor(borderColorTemp);
        borderPaint.setStrokeWidth(strokeWidth);
        if (circle) {
            // Uses the same radius as drawImage, so the circular border lines up with the circular
            // image.
            float outerRadius = Math.min(bitmapRect.width(), bitmapRect.height()) / 2;
            float innerRadius = outerRadius - halfBorderWidth;
            canvas.drawCircle(
                    bitmapRect.centerX(), bitmapRect.centerY(), innerRadius, borderPaint
            );
        } else {
            drawInsetShape(canvas, halfBorderWidth, borderPaint);
        }
    }
}
