/*
 * Package-private Parcelable creator for Android's parcel framework. It rebuilds a Registration by
 * handing the Parcel to Registration's Parcel constructor. newArray returns an array of the
 * requested size with every slot null.
 */
package th.or.quatevio.ad.ramaapp.model2.api.dto.account;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableInfoCreator implements Parcelable.Creator<Registration> {

    @Override
    public Registration createFromParcel(Parcel source) {
        return new Registration(source);
    }

    @Override
    public Registration[] newArray(int size) {
        return new Registration[size];
    }
}
