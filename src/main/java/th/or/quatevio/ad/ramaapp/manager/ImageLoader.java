/*
 * Routes image loads through Picasso with the application context, for either a URL string or a
 * resource id, with an optional Transformation. The two-argument overloads pass null, so the
 * three-argument forms decide which request options apply. Every resource-id load turns off the
 * fade-in, while URL loads keep Picasso's default fade.
 */
package th.or.quatevio.ad.ramaapp.manager;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import th.or.quatevio.ad.ramaapp.MainApplication;
import th.or.quatevio.ad.ramaapp.R;

public class ImageLoader {

    private static ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Captured once, when the singleton is built, from MainApplication's static instance.
     */
    private Context context = MainApplication.getInstance();
    private ImageLoader() {
        // Intentionally left blank
    }

    public void load(String url, ImageView imageView) {
        load(url, imageView, null);
    }

    public void load(int resId, ImageView imageView) {
        // Passing null selects the branch of the three-argument overload that only adds noFade.
        load(resId, imageView, null);
    }

    /**
     * Only the transformed path passes R.color.background_blank to placeholder(); the plain path loads the
     * URL unchanged.
     */
    public void load(String url, ImageView imageView, Transformation transformation) {
        if (transformation == null) {
            Picasso.with(context).load(url)
                    .into(imageView);
        } else {
            RequestCreator requestCreator = Picasso.with(context).load(url);
            // placeholder() and transform() both change this same builder, so the chain below
            // still carries the placeholder.
            requestCreator.placeholder(R.color.background_blank);
            requestCreator
                    .transform(transformation)
                    .into(imageView);
        }
    }

    /**
     * Loads a resource, passing width together with 0 to resize() before into().
     */
    public void load(int url, ImageView imageView, int width) {
        RequestCreator requestCreator = Picasso.with(context)
                .load(url);
        requestCreator.noFade();
        // A height of 0 tells Picasso to work out the height from the width and keep the aspect
        // ratio; for example, width 300 on a 600x400 image gives 300x200.
        requestCreator.resize(width, 0)
                .into(imageView);
    }

    public void load(int url, ImageView imageView, Transformation transformation) {
        if (transformation == null) {
            RequestCreator requestCreator = Picasso.with(context)
                    .load(url);
            requestCreator.noFade()
                    .into(imageView);
        } else {
            RequestCreator requestCreator = Picasso.with(context)
                    .load(url);
            // The returned value is dropped, but transform() changes requestCreator itself, so the
            // noFade() chain below still applies the transformation.
            requestCreator
                    .transform(transformation);
            requestCreator.noFade()
                    .into(imageView);
        }
    }

}
