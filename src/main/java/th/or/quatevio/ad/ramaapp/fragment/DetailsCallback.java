/*
 * Fills the map screen's detail panel from a list of locations returned by the API. It stores the
 * list in the screen's places field, and for each location it writes the title, address and bus
 * text and marks that location as selectedPlace before showing it. On an API error or a transport
 * failure it hides the spinner and shows an error dialog on the host activity.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.text.Html;
import android.view.View;

import java.util.List;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.model3.MapLocation;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class DetailsCallback implements TimedResultCallback<TimedApiResponse<List<MapLocation>>> {

    final MapFragment screen;

    DetailsCallback(MapFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(TimedApiResponse<List<MapLocation>> result) {
        screen.progressBar.setVisibility(View.GONE);
        // The screen's places field is replaced even when the result is null or empty; in that
        // case the loop is skipped and the panel keeps its previous text.
        screen.places = result.getResult();

        if (screen.places != null && screen.places.size() > 0) {
            // Each pass overwrites the same three text views and selectedPlace, so after a list of
            // three locations the panel and selectedPlace hold the third one, while showPlace has
            // been called once for each.
            for (MapLocation m : screen.places) {
                screen.titleText.setText(m.getName());
                screen.addressText.setText(m.getDescription());

                // The search pattern is the literal four characters backslash, r, backslash, n in
                // the text, not a real line break; each occurrence becomes an HTML break so that
                // Html.fromHtml renders it as a new line in the multi-line bus view.
                String tx = m.getBusNo().replace("\\r\\n", "<br/>");
                screen.busText.setSingleLine(false);
                screen.busText.setText(Html.fromHtml(tx));

                screen.selectedPlace = m;
                screen.showPlace(screen.selectedPlace);
            }
        }
    }

    @Override
    public void onApiError(TimedApiResponse response) {
        screen.progressBar.setVisibility(View.GONE);
        AppUtils.showMessageDialog(screen.host, screen.host.getString(R.string.title_error), response.getMessage());

    }

    @Override
    public void onFailure(Throwable t) {
        screen.progressBar.setVisibility(View.GONE);
        AppUtils.showMessageDialog(screen.host, screen.host.getString(R.string.title_error), t.getMessage());
    }
}
