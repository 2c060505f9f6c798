/*
 * One Parcelable creator shared by many saved-state classes; the int type fixed at construction
 * picks which class it rebuilds. Both createFromParcel overloads and newArray switch on the same
 * numbering. Type 0 returns the AbsSavedState marker. Types 1 to 11 each call one class's (Parcel,
 * ClassLoader) constructor. Any other value builds p_2 and then reads three more fields itself.
 * Adding or renumbering a type means editing all three switches together, or arrays and instances
 * stop matching.
 */
package app.state.saved;

import android.os.Parcel;
import android.os.Parcelable;

import e5.j;

import g5.r_2;

import j0.g_2;

import t.g4_2;
import t.p2_2;

import t2.m1_2;

import w5.y_2;

import y3.p_2;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    /**
     * Values 0 to 11 select a specific class; every other value, negatives included, falls to the
     * p_2 default.
     */
    public final int type;

    public SavedStateCreator(int i) {
        this.type = i;
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        // The one-argument overload passes a null loader everywhere, including the read of m in
        // the default branch.
        int i = this.type;
        switch (i) {
            case 0:
                // Type 0 returns the shared EMPTY_STATE instead of a new object, so the first
                // entry in the parcel must be a null Parcelable; anything else throws.
                if (source.readParcelable(null) == null) {
                    return AbsSavedState.EMPTY_STATE;
                }
                throw new IllegalStateException("superState must be null");
            case 1:
                return new e5.b_2(source, (ClassLoader) null);
            case 2:
                return new j(source, (ClassLoader) null);
            case 3:
                return new r_2(source, (ClassLoader) null);
            case 4:
                return new g_2(source, (ClassLoader) null);
            case 5:
                return new p2_2(source, (ClassLoader) null);
            case 6:
                return new g4_2(source, (ClassLoader) null);
            case 7:
                return new m1_2(source, (ClassLoader) null);
            case 8:
                return new u4.b_2(source, (ClassLoader) null);
            case 9:
                return new u5.c_2(source, (ClassLoader) null);
            case 10:
                return new v4.c_2(source, (ClassLoader) null);
            case 11:
                return new y_2(source, (ClassLoader) null);
            default:
                // Reads continue from where the p_2 constructor stopped, strictly in the order int
                // k, int l, Parcelable m, since Parcel reads are positional.
                p_2 state = new p_2(source, (ClassLoader) null);
                state.k = source.readInt();
                state.l = source.readInt();
                state.m = source.readParcelable(null);
                return state;
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch (this.type) {
            case 0:
                return new AbsSavedState[i];
            case 1:
                return new e5.b_2[i];
            case 2:
                return new j[i];
            case 3:
                return new r_2[i];
            case 4:
                return new g_2[i];
            case 5:
                return new p2_2[i];
            case 6:
                return new g4_2[i];
            case 7:
                return new m1_2[i];
            case 8:
                return new u4.b_2[i];
            case 9:
                return new u5.c_2[i];
            case 10:
                return new v4.c_2[i];
            case 11:
                return new y_2[i];
            default:
                return new p_2[i];
        }
    }

    @Override
    public final Object createFromParcel(Parcel source, ClassLoader loader) {
        int i = this.type;
        switch (i) {
            case 0:
                if (source.readParcelable(loader) == null) {
                    return AbsSavedState.EMPTY_STATE;
                }
                throw new IllegalStateException("superState must be null");
            case 1:
                return new e5.b_2(source, loader);
            case 2:
                return new j(source, loader);
            case 3:
                return new r_2(source, loader);
            case 4:
                return new g_2(source, loader);
            case 5:
                return new p2_2(source, loader);
            case 6:
                return new g4_2(source, loader);
            case 7:
                return new m1_2(source, loader);
            case 8:
                return new u4.b_2(source, loader);
            case 9:
                return new u5.c_2(source, loader);
            case 10:
                return new v4.c_2(source, loader);
            case 11:
                return new y_2(source, loader);
            default:
                p_2 state = new p_2(source, loader);
                state.k = source.readInt();
                state.l = source.readInt();
                state.m = source.readParcelable(loader);
                return state;
        }
    }
}
