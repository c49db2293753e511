package com.zendavio.basebookingapp.configurations;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class NavigationMenuConfiguration implements Serializable, Parcelable {
    private Boolean startShowSocialLinks;
    private Boolean startShowRateButton;
    private String startFacebookPageId;
    private String startGooglePlusId;
    private String startTwitterName;
    private String startInstagramName;
    private String startLinkedInCompanyId;
    private String startEmailAddress;
    private String startEmailSubject;
    private String startEmailContent;
    private String copyright;
    private ArrayList<AdditionalContent> additionalContent;
    private ArrayList<Integer> additionalContentSeparators;

    /**
     * Creates and stores an empty list when none is set, so items a caller adds to the returned
     * list stay in this configuration.
     */
    public ArrayList<AdditionalContent> getAdditionalContents() {
        if (this.additionalContent == null) {
            this.additionalContent = new ArrayList<>();
        }
        return this.additionalContent;
    }

    public String getStartLinkedInCompanyId() {
        return startLinkedInCompanyId;
    }

    public String getStartEmailAddress() {
        if (startEmailAddress == null) {
            startEmailAddress = "";
        }
        return startEmailAddress;
    }

    public String getStartEmailContent() {
        if (startEmailContent == null) {
            startEmailContent = "";
        }
        return startEmailContent;
    }

    public String getStartEmailSubject() {
        if (startEmailSubject == null) {
            startEmailSubject = "";
        }
        return startEmailSubject;
    }

    public ArrayList<Integer> getAdditionalContentSeparators() {
        // Unlike getAdditionalContents, has no default and can return null, except after
        // unparceling, where the constructor always creates a list.
        return additionalContentSeparators;
    }

    public String getStartFacebookPageId() {
        if (startFacebookPageId == null) {
            startFacebookPageId = "";
        }
        return startFacebookPageId;
    }

    public String getStartGooglePlusId() {
        if (startGooglePlusId == null) {
            startGooglePlusId = "";
        }
        return startGooglePlusId;
    }

    public String getStartInstagramName() {
        // No default; hasSocialLinks tests this value for null rather than for length.
        return startInstagramName;
    }

    public Boolean getStartShowRateButton() {
        if (startShowRateButton == null) {
            startShowRateButton = false;
        }
        return startShowRateButton;
    }

    public Boolean getStartShowSocialLinks() {
        if (startShowSocialLinks == null) {
            startShowSocialLinks = false;
        }
        return startShowSocialLinks;
    }

    /**
     * True only when the show switch is on and at least one of these holds: a non-empty Google+
     * id, a non-empty Facebook id, a non-empty Twitter name, the rate button is enabled, or any
     * non-null Instagram name. The LinkedIn id and email fields are not considered. When the
     * switch is off, && short-circuits, so the other getters are not called and their defaults are
     * not stored. Example: switch true, all ids null, rate false and Instagram "x" gives true.
     */
    public boolean hasSocialLinks() {
        return getStartShowSocialLinks() && (getStartGooglePlusId().length() > 0 ||
                getStartFacebookPageId().length() > 0 || getStartTwitterName().length() > 0 ||
                getStartShowRateButton() || getStartInstagramName() != null);
    }

    public String getCopyright() {
        if (copyright == null) {
            copyright = "";
        }
        return copyright;
    }

    public String getStartTwitterName() {
        if (startTwitterName == null) {
            startTwitterName = "";
        }
        return startTwitterName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed flags use writeValue so null survives; strings use writeString, which also carries
        // null.
        dest.writeValue(this.startShowSocialLinks);
        dest.writeValue(this.startShowRateButton);
        dest.writeString(this.startFacebookPageId);
        dest.writeString(this.startGooglePlusId);
        dest.writeString(this.startTwitterName);
        dest.writeString(this.startInstagramName);
        dest.writeString(this.startLinkedInCompanyId);
        dest.writeString(this.startEmailAddress);
        dest.writeString(this.startEmailSubject);
        dest.writeString(this.startEmailContent);
        dest.writeString(this.copyright);
        // Typed list of AdditionalContent, read back with AdditionalContent.CREATOR; the Integer
        // separators use an untyped list.
        dest.writeTypedList(this.additionalContent);
        dest.writeList(this.additionalContentSeparators);
    }

    public NavigationMenuConfiguration() {
    }

    /**
     * Read order must mirror writeToParcel line for line.
     */
    protected NavigationMenuConfiguration(Parcel in) {
        this.startShowSocialLinks = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.startShowRateButton = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.startFacebookPageId = in.readString();
        this.startGooglePlusId = in.readString();
        this.startTwitterName = in.readString();
        this.startInstagramName = in.readString();
        this.startLinkedInCompanyId = in.readString();
        this.startEmailAddress = in.readString();
        this.startEmailSubject = in.readString();
        this.startEmailContent = in.readString();
        this.copyright = in.readString();
        this.additionalContent = in.createTypedArrayList(AdditionalContent.CREATOR);
        // readList needs an existing list, so the separators field is non-null once unparceled.
        this.additionalContentSeparators = new ArrayList<Integer>();
        in.readList(this.additionalContentSeparators, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<NavigationMenuConfiguration> CREATOR = new Parcelable.Creator<NavigationMenuConfiguration>() {
        @Override
        public NavigationMenuConfiguration createFromParcel(Parcel source) {
            return new NavigationMenuConfiguration(source);
        }

        @Override
        public NavigationMenuConfiguration[] newArray(int size) {
            return new NavigationMenuConfiguration[size];
        }
    };
}
