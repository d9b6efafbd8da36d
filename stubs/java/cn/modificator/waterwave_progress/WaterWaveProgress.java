// Stand-in for WaterWaveProgress (cn.modificator.waterwave_progress, not served by any registry):
// a circle filled with water up to the progress (0-100) with a moving wave on top and the percent
// in the middle.
package cn.modificator.waterwave_progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaterWaveProgress extends View {
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWaterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mProgress;
    private float mWaveOffset;
    private boolean mAnimating;
    private final Runnable mWave = new Runnable() {
        @Override
        public void run() {
            mWaveOffset = (mWaveOffset + 0.1f) % (float) (2 * Math.PI);
            invalidate();
            if (mAnimating) {
                postDelayed(this, 50);
            }
        }
    };

    public WaterWaveProgress(Context context) {
        this(context, null);
    }

    public WaterWaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(2 * density);
        mRingPaint.setColor(Color.rgb(0x43, 0xa0, 0x47));
        mWaterPaint.setColor(Color.argb(0xaa, 0x43, 0xa0, 0x47));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(16 * density);
        mTextPaint.setColor(Color.DKGRAY);
        setMinimumHeight((int) (80 * density));
    }

    /** Progress in percent, 0-100. */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }


    /** Starts the wave moving (until the view is detached). */
    public void animateWave() {
        if (!mAnimating) {
            mAnimating = true;
            post(mWave);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimating = false;
        removeCallbacks(mWave);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f - mRingPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float level = cy + r - 2 * r * mProgress / 100f;
        mPath.reset();
        mPath.moveTo(cx - r, cy + r);
        for (float x = cx - r; x <= cx + r; x += 4) {
            mPath.lineTo(x, level + (float) Math.sin((x - cx) / r * Math.PI * 2 + mWaveOffset) * r * 0.06f);
        }
        mPath.lineTo(cx + r, cy + r);
        mPath.close();
        canvas.save();
        Path circle = new Path();
        circle.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.clipPath(circle);
        canvas.drawPath(mPath, mWaterPaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, r, mRingPaint);
        canvas.drawText(mProgress + "%", cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
    }
}
