/*
 * Stand-in for the showcase view library's MaterialShowcaseView (uk.co.deanwild.materialshowcaseview),
 * written for this project from its callers; it is not that library.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One step of a tour: a dark layer over the whole window with a clear circle or rectangle around
 * its target, the step's text beside the target, and its dismiss and skip buttons.
 */
public class MaterialShowcaseView extends FrameLayout {

    interface StepListener {
        void onDismissed(MaterialShowcaseView view);

        void onSkipped(MaterialShowcaseView view);
    }

    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path overlayPath = new Path();
    private final int padding;
    private final LinearLayout box;
    private final TextView contentView;
    private final Button dismissButton;
    private final Button skipButton;
    private View target;
    private boolean rectangle = false;
    private boolean fullWidth = false;
    private StepListener listener;

    MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
        padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        overlayPaint.setColor(Color.argb(220, 0, 0, 0));
        overlayPath.setFillType(Path.FillType.EVEN_ODD);

        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(padding * 2, padding, padding * 2, padding);
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(18);
        box.addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        skipButton = new Button(context);
        skipButton.setVisibility(GONE);
        dismissButton = new Button(context);
        dismissButton.setVisibility(GONE);
        buttons.addView(skipButton);
        buttons.addView(dismissButton);
        box.addView(buttons);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSkipped(MaterialShowcaseView.this);
                }
            }
        });
        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDismissed(MaterialShowcaseView.this);
                }
            }
        });
    }

    /**
     * Puts this step over the activity's window.
     */
    void show(Activity activity, StepListener listener) {
        this.listener = listener;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The step is added to the window at once, with no fade, unlike the library, which fades
        // its showcase in when shown and out when removed.
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void remove() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * The target's bounds in this view's coordinates, widened by the padding.
     */
    private Rect targetRect() {
        int[] mine = new int[2];
        int[] its = new int[2];
        getLocationInWindow(mine);
        target.getLocationInWindow(its);
        int left = its[0] - mine[0];
        int top = its[1] - mine[1];
        return new Rect(left - padding, top - padding,
                left + target.getWidth() + padding, top + target.getHeight() + padding);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (target == null) {
            return;
        }
        Rect r = targetRect();
        int height = bottom - top;
        if (r.centerY() < height / 2) {
            box.setTranslationY(Math.min(r.bottom, height - box.getHeight()));
        } else {
            box.setTranslationY(Math.max(0, r.top - box.getHeight()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        overlayPath.reset();
        overlayPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (target != null) {
            Rect r = targetRect();
            if (rectangle) {
                overlayPath.addRect(fullWidth ? 0 : r.left, r.top, fullWidth ? getWidth() : r.right, r.bottom, Path.Direction.CW);
            } else {
                overlayPath.addCircle(r.exactCenterX(), r.exactCenterY(), Math.max(r.width(), r.height()) / 2f, Path.Direction.CW);
            }
        }
        canvas.drawPath(overlayPath, overlayPaint);
    }

    public static class Builder {

        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.target = target;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.contentView.setText(text);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            showcaseView.dismissButton.setText(text);
            showcaseView.dismissButton.setVisibility(VISIBLE);
            return this;
        }

        public Builder setSkipText(CharSequence text) {
            showcaseView.skipButton.setText(text);
            showcaseView.skipButton.setVisibility(VISIBLE);
            return this;
        }

        /**
         * A rectangle around the target; fullWidth stretches it across the window.
         */
        public Builder withRectangleShape(boolean fullWidth) {
            showcaseView.rectangle = true;
            showcaseView.fullWidth = fullWidth;
            return this;
        }

        public Builder withCircleShape() {
            showcaseView.rectangle = false;
            return this;
        }

        public MaterialShowcaseView build() {
            return showcaseView;
        }
    }
}
