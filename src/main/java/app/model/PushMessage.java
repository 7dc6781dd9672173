/*
 * Carries a push notification's title, body, link and image URLs and starting point, read by Gson
 * from the keys named in SerializedName, and can be written to and rebuilt from a Parcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.common.AppConfig;

public final class PushMessage implements Parcelable {

    @SerializedName("title")
    public String title;

    @SerializedName("body")
    public String body;

    @SerializedName("linkurl")
    public String linkUrl;

    @SerializedName("imageurl")
    public String imageUrl;

    /**
     * Stays "BACKGROUND" when the payload has no startingPoint key, because the field initializer
     * runs before Gson fills the fields.
     */
    @SerializedName("startingPoint")
    public String startingPoint = AppConfig.StartingPoint.BACKGROUND.name();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(body);
        // imageUrl is written before linkUrl, the reverse of field order; createFromParcel reads
        // in this same order, so both sides must change together.
        dest.writeString(imageUrl);
        dest.writeString(linkUrl);
        dest.writeString(startingPoint);
    }


    public static final PushMessageCreator CREATOR = new PushMessageCreator();


    public static final class PushMessageCreator implements Creator<PushMessage> {

        @Override
        public PushMessage createFromParcel(Parcel in) {

            // The fields are set after the default constructor, so the Parcel's startingPoint
            // replaces the BACKGROUND default, even when it is null.
            PushMessage message = new PushMessage();
            message.title = in.readString();
            message.body = in.readString();
            message.imageUrl = in.readString();
            message.linkUrl = in.readString();
            message.startingPoint = in.readString();

            return message;
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    }
}
