/*
 * Image view that always measures itself at the full width it is offered and a height of half that
 * width, so images sit in a 2:1 box whatever height the parent allows.
 */
package th.or.quatevio.ad.ramaapp.viewgroup;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AspectRatioImageView extends AppCompatImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newWidth=MeasureSpec.getSize(widthMeasureSpec);
        int newHeight=0;

        // For example, an offered width of 720 gives a measured size of 720x360, and the height
        // spec's mode and size do not change the result.
        if(MeasureSpec.getSize(heightMeasureSpec)>=0){
            // set image ratio fixed
            newHeight=newWidth/2;
        }

        setMeasuredDimension(newWidth,newHeight);
    }
}
