/*
 * Parcelable holder for one visit: an identifier, start and last-update times, a dwell time and an
 * optional transmitter. writeToParcel writes the fields in a fixed order, and the private
 * constructor reads them back in that same order, so the two must change together. isGimbalVisit
 * is true only when a transmitter is attached.
 */
package com.drasano.gimbalproximity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrelix.proximity.impl.TransmitterInternal;

import java.util.Date;

public class InternalVisit
    implements Parcelable
{

    public InternalVisit()
    {
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public void setIdentifier(String identifier)
    {
        this.identifier = identifier;
    }

    public Date getStartTime()
    {
        return startTime;
    }

    public void setStartTime(Date startTime)
    {
        this.startTime = startTime;
    }

    public Date getLastUpdateTime()
    {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Date lastUpdateTime)
    {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Long getDwellTime()
    {
        return dwellTime;
    }

    public void setDwellTime(Long dwellTime)
    {
        this.dwellTime = dwellTime;
    }

    public TransmitterInternal getTransmitter()
    {
        return transmitter;
    }

    public void setTransmitter(TransmitterInternal transmitter)
    {
        this.transmitter = transmitter;
    }

    public boolean isGimbalVisit()
    {
        return transmitter != null;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags)
    {
        out.writeParcelable(transmitter, flags);
        out.writeString(identifier);
        out.writeSerializable(startTime);
        out.writeSerializable(lastUpdateTime);
        // A null dwell time is written as 0, so after a parcel round trip it comes back as 0
        // rather than null.
        if(dwellTime == null)
            out.writeLong(0L);
        else
            out.writeLong(dwellTime.longValue());
    }

    public static final android.os.Parcelable.Creator<InternalVisit> CREATOR = new android.os.Parcelable.Creator<InternalVisit>() {

        public final InternalVisit[] newArray(int size)
        {
            return new InternalVisit[size];
        }

        public final InternalVisit createFromParcel(Parcel source)
        {
            // Android calls CREATOR to rebuild instances from a parcel; it delegates to the
            // package-private constructor.
            return new InternalVisit(source);
        }

    };
    private String identifier;
    private Date startTime;
    private Date lastUpdateTime;
    private Long dwellTime;
    private TransmitterInternal transmitter;

    private InternalVisit(Parcel in, byte b)
    {
        // Reads transmitter, identifier, start, last update, then dwell, matching writeToParcel;
        // TransmitterInternal's class loader is passed so the nested parcelable can be
        // instantiated.
        transmitter = in.readParcelable(com.ralrelix.proximity.impl.TransmitterInternal.class.getClassLoader());
        identifier = in.readString();
        startTime = (Date)in.readSerializable();
        lastUpdateTime = (Date)in.readSerializable();
        dwellTime = Long.valueOf(in.readLong());
    }

    InternalVisit(Parcel parcel)
    {
        this(parcel, (byte) 0);
    }
}
