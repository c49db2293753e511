/*
 * Describes one configured additional content entry: a title or title resource name, a content
 * type, a value, how it opens, when it is visible and whether it needs camera permission. It is
 * both Serializable and Parcelable. The parcel constructor must read the seven fields in exactly
 * the order writeToParcel writes them. Enum fields travel as ordinals, with -1 standing for null.
 * Visibility falls back to "always" when unset.
 */
package com.zendavio.basebookingapp.configurations;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendavio.basebookingapp.enums.AdditionalContentType;
import com.zendavio.basebookingapp.enums.AdditionalContentVisibility;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AdditionalContent implements Serializable, Parcelable {

    private String title;

    private String titleResourceName;

    private AdditionalContentType type;

    private String value;

    private OpeningMode openingMode;

    private AdditionalContentVisibility visibility;

    private CameraPermissionMode cameraPermissionMode;

    public AdditionalContent() {
    }

    public String getValue() {
        return value;
    }

    public String getTitleResourceName() {
        return titleResourceName;
    }

    public String getTitle() {
        return title;
    }

    public AdditionalContentType getType() {
        return type;
    }

    public OpeningMode getOpeningMode() {
        return openingMode;
    }

    public CameraPermissionMode getCameraPermissionMode() {
        return cameraPermissionMode;
    }

    /**
     * A null visibility is replaced by "always" and stored. After the first call, a parcel written
     * from this object carries the ordinal of "always" instead of -1.
     */
    public AdditionalContentVisibility getVisibility() {
        if (visibility == null) {
            visibility = AdditionalContentVisibility.always;
        }
        return visibility;
    }

    /**
     * Leaves titleResourceName, visibility and cameraPermissionMode null. Visibility then reads as
     * "always" and the camera permission mode reads as null.
     */
    public AdditionalContent(String title, AdditionalContentType type, String value, OpeningMode openingMode) {
        this.title = title;
        this.type = type;
        this.value = value;
        this.openingMode = openingMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.titleResourceName);
        // Ordinals start at 0, so -1 can mark null. For example, an OpeningMode of internal is
        // written as 1 and read back as OpeningMode.values()[1], which is internal.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.value);
        dest.writeInt(this.openingMode == null ? -1 : this.openingMode.ordinal());
        dest.writeInt(this.visibility == null ? -1 : this.visibility.ordinal());
        dest.writeInt(this.cameraPermissionMode == null ? -1 : this.cameraPermissionMode.ordinal());
    }

    /**
     * Reads title, titleResourceName, type, value, openingMode, visibility and
     * cameraPermissionMode, the same sequence writeToParcel uses. Changing one side without the
     * other misassigns every later field.
     */
    protected AdditionalContent(Parcel in) {
        this.title = in.readString();
        this.titleResourceName = in.readString();
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : AdditionalContentType.values()[tmpType];
        this.value = in.readString();
        int tmpOpeningMode = in.readInt();
        this.openingMode = tmpOpeningMode == -1 ? null : OpeningMode.values()[tmpOpeningMode];
        int tmpVisibility = in.readInt();
        this.visibility = tmpVisibility == -1 ? null : AdditionalContentVisibility.values()[tmpVisibility];
        int tmpCameraPermissionMode = in.readInt();
        this.cameraPermissionMode = tmpCameraPermissionMode == -1 ? null : CameraPermissionMode.values()[tmpCameraPermissionMode];
    }

    public static final Parcelable.Creator<AdditionalContent> CREATOR = new Parcelable.Creator<AdditionalContent>() {
        @Override
        public AdditionalContent createFromParcel(Parcel source) {
            return new AdditionalContent(source);
        }

        @Override
        public AdditionalContent[] newArray(int size) {
            return new AdditionalContent[size];
        }
    };

    /**
     * Ordinals used in parcels: unused is 0, optional is 1 and required is 2.
     */
    public enum CameraPermissionMode {
        unused,optional,required
    }

    public enum OpeningMode {
        external, internal
    }
}
