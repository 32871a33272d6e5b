/*
 * Converts a User to and from an Android Parcel as seven strings with no markers. The Parcel
 * constructor reads them in the same order writeToParcel writes them: country, product, id, href,
 * display_name, type, email. That order differs from the order the fields are declared in User.
 * CREATOR hands incoming parcels to that constructor, and getParcel returns the wrapped User.
 */
package com.pelvarex.android.spotify;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class User$$Parcelable
        implements Parcelable, ParcelWrapper<User>
{

    private User user$$0;
    public final static Parcelable.Creator<User$$Parcelable> CREATOR = new Parcelable.Creator<User$$Parcelable>() {


        public User$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new User$$Parcelable(parcel$$2);
        }

        public User$$Parcelable[] newArray(int size) {
            return new User$$Parcelable[size] ;
        }

    }
    ;

    public User$$Parcelable(Parcel parcel$$3) {
        user$$0 = new User();
        user$$0 .country = parcel$$3 .readString();
        user$$0 .product = parcel$$3 .readString();
        user$$0 .id = parcel$$3 .readString();
        user$$0 .href = parcel$$3 .readString();
        user$$0 .display_name = parcel$$3 .readString();
        user$$0 .type = parcel$$3 .readString();
        user$$0 .email = parcel$$3 .readString();
    }

    /**
     * Wraps the given user by reference without copying it.
     */
    public User$$Parcelable(User user$$2) {
        user$$0 = user$$2;
    }

    public int describeContents() {
        return  0;
    }

    /**
     * The strings carry no names, so reordering these writes without matching the reads would swap
     * values between fields.
     */
    public void writeToParcel(Parcel parcel$$0, int flags) {
        parcel$$0 .writeString(user$$0 .country);
        parcel$$0 .writeString(user$$0 .product);
        parcel$$0 .writeString(user$$0 .id);
        parcel$$0 .writeString(user$$0 .href);
        parcel$$0 .writeString(user$$0 .display_name);
        parcel$$0 .writeString(user$$0 .type);
        parcel$$0 .writeString(user$$0 .email);
    }

    public User getParcel() {
        return user$$0;
    }

}
