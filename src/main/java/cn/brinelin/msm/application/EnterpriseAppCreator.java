/*
 * Parcelable creator that rebuilds EnterpriseApp objects from a Parcel.
 */
package cn.brinelin.msm.application;

import android.os.Parcel;
import android.os.Parcelable;

final class EnterpriseAppCreator implements Parcelable.Creator {
    EnterpriseAppCreator() {
        super();
    }

    public Object createFromParcel(Parcel pc) {
        return createEnterpriseApp(pc);
    }

    public Object[] newArray(int arg0) {
        return createEnterpriseAppArray(arg0);
    }

    /**
     * Reads a string, a long and three strings, in that order. The order must match the order the
     * parcel was written in, or values land in the wrong fields.
     */
    public EnterpriseApp createEnterpriseApp(Parcel pc) {
        return new EnterpriseApp(pc.readString(), pc.readLong(), pc.readString(), pc
                .readString(), pc.readString());
    }

    /**
     * Returns an array of the given length with every slot null.
     */
    public EnterpriseApp[] createEnterpriseAppArray(int arg0) {
        return new EnterpriseApp[arg0];
    }
}
