/*
 * Pairs one visit with a flag that tells an arrival apart from a later sighting, packed into a
 * Parcel so it can travel as an extra of the sightings broadcast that ProximityVisitManager reads.
 */
package com.drasano.gimbalproximity.core.visit;

import android.os.Parcel;
import android.os.Parcelable;

import com.drasano.gimbalproximity.InternalVisit;

public class VisitEvent implements Parcelable {

    public static final Parcelable.Creator<VisitEvent> CREATOR = new Parcelable.Creator<VisitEvent>() {
        public final VisitEvent[] newArray(int size) {
            return new VisitEvent[size];
        }

        public final VisitEvent createFromParcel(Parcel in) {
            return new VisitEvent(in);
        }
    };

    private InternalVisit visit;
    private boolean arrival;

    public VisitEvent(InternalVisit visit, boolean arrival) {
        this.visit = visit;
        this.arrival = arrival;
    }

    public final InternalVisit getVisit() {
        return visit;
    }

    public final boolean isArrival() {
        return arrival;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The visit is written first and then the flag as 1 or 0, and the Parcel constructor must
        // read them in this same order.
        dest.writeParcelable(visit, flags);
        dest.writeInt(arrival ? 1 : 0);
    }


    private VisitEvent(Parcel in) {
        // VisitEvent's class loader is used to find the visit's own Parcelable creator.
        visit = in.readParcelable(VisitEvent.class.getClassLoader());
        arrival = in.readInt() == 1;
    }


}
