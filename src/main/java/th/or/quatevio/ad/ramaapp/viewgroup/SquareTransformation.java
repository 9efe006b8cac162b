package th.or.quatevio.ad.ramaapp.viewgroup;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class SquareTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int width=source.getWidth();
        int newWidth=width;
        int newHeight=Math.min(newWidth/2, source.getHeight());
        // Keeps the top of the image at width by width/2 (or the full height if shorter), e.g. 800x600 becomes 800x400.
        Bitmap result=Bitmap.createBitmap(source, 0, 0, width, newHeight);

        // The source is recycled only when a new bitmap was made.
        if (result!=source){
            source.recycle();
        }

        return(result);
    }

    @Override
    public String key() {
        return("square()");
    }
}
