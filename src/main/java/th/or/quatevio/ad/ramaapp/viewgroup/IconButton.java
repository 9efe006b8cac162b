/*
 * Button that draws a bitmap icon to the left of its text, so that icon and text are centered as
 * one group. The icon, gap and size come from the IconButton styled attributes in the two
 * attribute constructors, or from the setIcon overloads later. onDraw shifts the whole canvas
 * right by half of size plus gap, then places the icon just left of the measured text.
 */
package th.or.quatevio.ad.ramaapp.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import th.or.quatevio.ad.ramaapp.R;

public class IconButton extends AppCompatButton {

    private Rect srcRect;
    private Rect dstRect;
    private Bitmap icon;
    private Paint paint;
    /**
     * These are the pixel space between icon and text and the icon's square edge length. Both stay
     * 0 when the attributes do not set them.
     */
    private int iconGap;
    private int iconSize;

    public IconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * This constructor reads no attributes, so paint and both rects stay null until a setIcon
     * call. onDraw skips the icon while icon is null.
     */
    public IconButton(Context context) {
        super(context);
    }

    /**
     * A drawable that is not a BitmapDrawable needs a positive intrinsic width and height, since
     * Bitmap.createBitmap rejects sizes of zero or less.
     */
    private Bitmap toBitmap(Drawable icon) {

        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        } else {
            Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
            return bitmap;
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IconButton);
        for (int i = 0; i < ta.getIndexCount(); ++i) {
            int attr = ta.getIndex(i);
            // Index 2 holds the icon drawable, index 0 the gap and index 1 the size.
            if (attr == (int)2) {
                icon = toBitmap(ta.getDrawable(attr));
            } else if (attr == (int)0){
                iconGap = ta.getDimensionPixelSize(attr, (int) 0);
            } else if (attr == (int)1){
                iconSize = ta.getDimensionPixelSize(attr, (int) 0);
            }
        }
        ta.recycle();
        paint = new Paint();
        // With no icon attribute the source rect is empty and onDraw draws no icon.
        srcRect = icon != null ? new Rect(0, 0, icon.getWidth(), icon.getHeight()) : new Rect(0, 0, 0, 0);
        dstRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: size 24 and gap 8 give d = 16. On a 300-pixel-wide button with 100-pixel text,
        // l = 150 - 50 - 24 - 8 = 68. After the shift the icon spans 84 to 108, the gap runs to
        // 116 and the text spans 116 to 216, centered at 150 as a group.
        int d = (iconSize + iconGap)/ 2;
        canvas.save();
        canvas.translate(d, 0);
        super.onDraw(canvas);
        // The icon is drawn inside the translated canvas, so it moves with the text.
        if (icon != null) {
            CharSequence text = getText();
            float w = getPaint().measureText(text.toString());
            int l = (int) (getWidth() / 2f - w / 2f - iconSize - iconGap);
            int t = getHeight() / 2 - iconSize / 2;
            dstRect.set(l, t, l + iconSize, t + iconSize);
            canvas.drawBitmap(icon, srcRect, dstRect, paint);
        }
        canvas.restore();
    }


    /**
     * A null drawable also zeroes the gap and size, which removes the shift in onDraw. A non-null
     * drawable keeps the current gap and size.
     */
    public void setIcon(Drawable icon) {
        if (icon == null) {
            this.icon = null;
            iconGap = 0;
            iconSize = 0;
            paint = new Paint();
            srcRect = new Rect(0, 0, 0, 0);
            dstRect = new Rect();
        } else {
            this.icon = toBitmap(icon);
            paint = new Paint();
            srcRect = new Rect(0, 0, this.icon.getWidth(), this.icon.getHeight());
            dstRect = new Rect();
        }
    }

    /**
     * Decodes the resource straight into a bitmap and leaves the gap and size as they are.
     */
    public void setIcon(int iconRes) {
        icon = BitmapFactory.decodeResource(getContext().getResources(), iconRes);
        paint = new Paint();
        srcRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        dstRect = new Rect();
    }

}
