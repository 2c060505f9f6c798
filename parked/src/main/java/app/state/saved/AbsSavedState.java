/*
 * Base for saved state that carries an optional parent state through a Parcel. EMPTY_STATE stands
 * for "no parent". Building from a live state rejects null and turns EMPTY_STATE into a null
 * field. Building from a Parcel turns a null read into EMPTY_STATE.
 */
package app.state.saved;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbsSavedState implements Parcelable {
    // Marker written in place of an absent super state.
    public static final EmptyState EMPTY_STATE;
    public static final Parcelable.Creator<AbsSavedState> CREATOR;
    public final Parcelable superState;

    static {
        EmptyState emptyState = new EmptyState();
        EMPTY_STATE = emptyState;
        // Creator type 0 accepts only a parcel whose super state is null.
        CREATOR = new SavedStateCreator(0);
    }

    public AbsSavedState() {
        this.superState = null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.superState, flags);
    }

    public AbsSavedState(Parcelable superState) {
        if (superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        // Passing EMPTY_STATE leaves superState null, so writeToParcel then writes a null
        // Parcelable.
        this.superState = superState == EMPTY_STATE ? null : superState;
    }

    public AbsSavedState(Parcel source, ClassLoader loader) {
        Parcelable superState = source.readParcelable(loader);
        // The reverse of the live-state constructor: a null read becomes EMPTY_STATE, so
        // superState here is never null.
        this.superState = superState == null ? EMPTY_STATE : superState;
    }
}
