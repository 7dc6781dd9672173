/*
 * Holds one JavaScript bridge request, filled by Gson from the page's JSON through the
 * SerializedName fields, and can be written to a Parcel. The no-argument constructor sets key,
 * data and callback to empty strings and level and serverVersion to null, so fields missing from
 * the JSON keep those defaults.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * App에서 받은 Request를 저장하는 class
 * Web->App 또는 App->Web 공유
 */

public class BridgeRequest implements Parcelable {
    @SerializedName("key")
    public String key;

    @SerializedName("data")
    public String data;

    @SerializedName("callback")
    public String callback;

    @SerializedName("level")
    public String level;

    @SerializedName("serverVersion")
    public String serverVersion;

    public BridgeRequest() {
        // Example: parsing {"callback":"cb"} leaves key as "" and level as null, which
        // setDeviceGroup then stores as "".
        this("", "", "", null, null);
    }

    public BridgeRequest(String key, String data, String callbackFunc, String level, String serverVersion) {
        this.key = key;
        this.data = data;
        this.callback = callbackFunc;
        this.level = level;
        this.serverVersion = serverVersion;
    }
        // Parcel 처리
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in constructor order, and createFromParcel reads them back in
            // that same order; changing one side alone shifts every value.
            dest.writeString(key);
            dest.writeString(data);
            dest.writeString(callback);
            dest.writeString(level);
            dest.writeString(serverVersion);
        }

        /**
         * CREATOR is the field Android looks up to rebuild a BridgeRequest from a Parcel.
         */
        public static final Creator CREATOR = new BridgeRequestCreator();
        public static final class BridgeRequestCreator implements Creator {
            @Override
            public final Object createFromParcel(Parcel vin) {
                return new BridgeRequest(
                        vin.readString(),
                        vin.readString(),
                        vin.readString(),
                        vin.readString(),
                        vin.readString());
            }

            @Override
            public final Object[] newArray(int size) {
                return new BridgeRequest[size];
            }
        }
}
