/*
 * Holds the app's server-supplied settings, mostly as nullable boxed fields so that an absent
 * value can be told apart from a set one. Most getters replace a null field with its DEFAULT_
 * constant or a literal and store that value back, so the first call fixes the value for later
 * calls and for parceling. Instances travel between Android components through writeToParcel and
 * the Parcel constructor, which must handle the same fields in the same order. CREATOR is the
 * entry point Android uses to rebuild an instance, and Serializable allows plain Java
 * serialization as well.
 */
package com.zendavio.basebookingapp.configurations;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
* This is a class holding some constant parameters that need to be changed.
* It also holds the {@link GeneralConfiguration#baseUrl} which is used for
* all server requests.
* 
*
*/

public class GeneralConfiguration implements Serializable, Parcelable {

	/**
	 * Fallback values the getters substitute when the server left the matching field null, so
	 * callers get a value even when the field is absent.
	 */
	public final static int DEFAULT_DISTANCE_MAX_VALUE = 100;
	public final static boolean DEFAULT_SHOW_BOOK_CONFIRMATION = false;
	public final static boolean DEFAULT_ENABLE_START_DIRECTLY = false;
	public final static boolean DEFAULT_SHOW_START_DIRECTLY_CONFIRMATION = false;
	public final static boolean DEFAULT_USE_PRICES = true;
	public final static boolean DEFAULT_ENABLE_PRICE_DETAIL_DIALOG = true;
	public final static boolean DEFAULT_LOAD_ESTIMATE_JUST_IN_TIME = false;
	public final static boolean DEFAULT_SHOW_ZERO_FUEL_LEVEL = true;
	public final static boolean DEFAULT_USE_KM = true;

	public final static boolean DEFAULT_PACKAGE_VCS = false;
	public final static int DEFAULT_VCS_TIMEOUT = 30;

	public static final boolean DEFAULT_ENABLE_LOGGING_OF_SLOW_REQUESTS = true;
	public final static int DEFAULT_SLOW_REQUEST_TIME = 10000;

	public static final int DEFAULT_TIMEOUT = 30000;
	public static final int DEFAULT_RETRIES = 1;
	public static final boolean DEFAULT_MULTIPLE_VCS_IS_ACTIVE = false;
	public static final int DEFAULT_IMAGE_UPLOAD_LIMIT = 0;

	/**
	 * Unlike most flags, its getter returns false for null without storing it, so the field itself
	 * stays null.
	 */
	private Boolean multipleVcsIsActive;
	/**
	 * The URL of the server to communicate with.
	 */
	private String baseUrl;
	private String privacyUrl;
	private String placesApiKey;
	/**
	 * Public and possibly null; getAdditionalValuesLogin replaces null with an empty list.
	 */
	public ArrayList<AdditionalContent> additionalValuesLogin;
	private String loginLogoUrl;
	private String menuLogoUrl;
	private String contactLogoUrl;
	private String forgotPasswordUrl;
	private String registerUrl;
	private String profilePaymentManagementUrl;

	private Boolean packageVcs;
	private Integer vcsTimeout;

	private Boolean enableStartDirectly;
	private Boolean showBookConfirmation;
	private Boolean showStartDirectlyConfirmation;
	private Boolean usePrices;
	private Boolean enablePriceDetailDialog;

	/**
	 * Read through getCocoSoftDown, which turns null into false and stores it.
	 */
	private Boolean isCocoSoftDown;

	/**
	 * A boolean flag to decide whether the estimate should be loaded just in time.
	 * This flag is initially false.
	 */
	private Boolean loadEstimateJustInTime;

	/**
	 * A boolean flag to decide whether the vehicles with 0% remaining fuel level should be
	 * considered on map or not. This flag is initially true.
	 */
	private Boolean showZeroFuelLevel;

	/**
	 * A boolean flag to decide which distance to show K or M {@link #DEFAULT_USE_KM}
	 */
	private Boolean useKM;

	/**
	 * Its default is the literal true in the getter rather than a DEFAULT_ constant.
	 */
	private Boolean useLastImageForCircle;

	private Integer distanceMaxValue;

	private Boolean enableCloudinary;
	private DemoCredentials demoCredentials;
	private CloudinaryCredentials cloudinaryCredentials;
	private Boolean enableLoggingOfSlowRequests;
	private Integer slowRequestTime;

	private Integer timeout;
	private Integer retries;

	// TESTING PART
	private Boolean enableCustomTrialCredentials;
	private String customTrialUsername;
	private String customTrialPassword;
	// END TESTING PART

	private Integer imageUploadLimit;

	/**
	 * Boxed return, but never null: a missing value reads as false.
	 */
	public Boolean getMultipleVcsIsActive() {
		return multipleVcsIsActive == null ? false : multipleVcsIsActive;
	}

	/**
	 * Constructs a new empty {@link GeneralConfiguration}.
	 */
	public GeneralConfiguration() {

	}

	/**
	 * Returns the baseUrl which ends with a "/".
	 * 
	 * @return baseUrl
	 */
	public String getBaseUrl() {
		// make sure the url ends with a "/"
		if (baseUrl != null && !baseUrl.endsWith("/")) {
			// The slash is written back into the field, so the check runs once per value and later
			// calls and parceling see the suffixed form; a base address ending in "api" becomes
			// one ending in "api/", and one already ending in "/" is left as it is.
			baseUrl += "/";
		}
		return baseUrl;
	}

	/**
	 * Null means disabled; the stored false also gates getCloudinaryCredentials and
	 * hasValidCloudinaryCredentials.
	 */
	public Boolean getEnableCloudinary() {
		if (enableCloudinary == null) {
			enableCloudinary = false;
		}
		return enableCloudinary;
	}

	public boolean hasValidCloudinaryCredentials() {
		// Short-circuits: when the flag is false, the credentials getter returns null, and
		// areValid is reached only for a non-null object.
		return getEnableCloudinary() && getCloudinaryCredentials() != null && getCloudinaryCredentials().areValid();
	}

	public CloudinaryCredentials getCloudinaryCredentials() {
		// Hides any parsed credentials while the flag is off, so callers get null rather than
		// credentials they should not use.
		return getEnableCloudinary() ? cloudinaryCredentials : null;
	}

	public Boolean getEnableCustomTrialCredentials() {
		if (enableCustomTrialCredentials == null) {
			enableCustomTrialCredentials = false;
		}
		return enableCustomTrialCredentials;
	}

	public Boolean getEnablePriceDetailDialog() {
		if (enablePriceDetailDialog == null) {
			enablePriceDetailDialog = DEFAULT_ENABLE_PRICE_DETAIL_DIALOG;
		}
		return enablePriceDetailDialog;
	}

	public boolean hasValidTrialCredentials() {
		// Both values must be non-null and non-empty; a username with an empty password yields
		// false.
		return customTrialUsername != null && !customTrialUsername.isEmpty()
				&& customTrialPassword != null && !customTrialPassword.isEmpty();
	}

	public Boolean getCocoSoftDown() {
		if (isCocoSoftDown == null) {
			isCocoSoftDown = false;
		}
		return isCocoSoftDown;
	}

	public String getCustomTrialPassword() {
		return customTrialPassword;
	}

	public String getCustomTrialUsername() {
		return customTrialUsername;
	}

	public Boolean getPackageVcs() {
		if (packageVcs == null) {
			packageVcs = DEFAULT_PACKAGE_VCS;
		}
		return packageVcs;
	}

	public Integer getVcsTimeout() {
		if (vcsTimeout == null) {
			vcsTimeout = DEFAULT_VCS_TIMEOUT;
		}
		return vcsTimeout;
	}

	public String getPlacesApiKey() {
		return placesApiKey;
	}

	public Boolean getEnableStartDirectly() {
		if (enableStartDirectly == null) {
			enableStartDirectly = DEFAULT_ENABLE_START_DIRECTLY;
		}
		return enableStartDirectly;
	}

	public Boolean getUsePrices() {
		if (usePrices == null) {
			usePrices = DEFAULT_USE_PRICES;
		}
		return usePrices;
	}

	public String getPrivacyUrl() {
		return privacyUrl;
	}

	public Integer getRetries() {
		if (retries == null) {
			retries = DEFAULT_RETRIES;
		}
		return retries;
	}

	public Integer getTimeout() {
		if (timeout == null) {
			timeout = DEFAULT_TIMEOUT;
		}
		return timeout;
	}

	public String getForgotPasswordUrl() {
		return forgotPasswordUrl;
	}

	public String getRegisterUrl() {
		return registerUrl;
	}

	public DemoCredentials getDemoCredentials() {
		return demoCredentials;
	}

	public Boolean getShowZeroFuelLevel() {
		if (showZeroFuelLevel == null) {
			showZeroFuelLevel = DEFAULT_SHOW_ZERO_FUEL_LEVEL;
		}
		return showZeroFuelLevel;
	}

	/**
	 * Returns a primitive, so the stored Boolean is unboxed; after defaulting, the field is never
	 * null at that point.
	 */
	public boolean getUseKM() {
		if (useKM == null) {
			useKM = DEFAULT_USE_KM;
		}
		return useKM;
	}

	public Boolean getLoadEstimateJustInTime() {
		if (loadEstimateJustInTime == null) {
			loadEstimateJustInTime = DEFAULT_LOAD_ESTIMATE_JUST_IN_TIME;
		}
		return loadEstimateJustInTime;
	}

	public Boolean getShowBookConfirmation() {
		if (showBookConfirmation == null) {
			showBookConfirmation = DEFAULT_SHOW_BOOK_CONFIRMATION;
		}
		return showBookConfirmation;
	}

	public Boolean getEnableLoggingOfSlowRequests() {
		if (enableLoggingOfSlowRequests == null) {
			enableLoggingOfSlowRequests = DEFAULT_ENABLE_LOGGING_OF_SLOW_REQUESTS;
		}
		return enableLoggingOfSlowRequests;
	}

	public Integer getSlowRequestTime() {
		if (slowRequestTime == null) {
			slowRequestTime = DEFAULT_SLOW_REQUEST_TIME;
		}
        return slowRequestTime;
    }

	public Boolean getShowStartDirectlyConfirmation() {
		if (showStartDirectlyConfirmation == null) {
			showStartDirectlyConfirmation = DEFAULT_SHOW_START_DIRECTLY_CONFIRMATION;
		}
		return showStartDirectlyConfirmation;
	}

	/**
	 * @return the loginLogoUrl
	 */
	public String getLoginLogoUrl() {
		return loginLogoUrl;
	}

	public String getMenuLogoUrl() {
		return menuLogoUrl;
	}

	/**
	 * @return the additionalValuesLogin
	 */
	public ArrayList<AdditionalContent> getAdditionalValuesLogin() {
		// The returned list is the field itself, so items a caller adds persist in this
		// configuration.
		if (additionalValuesLogin == null) {
			additionalValuesLogin = new ArrayList<AdditionalContent>();
		}
		return additionalValuesLogin;
	}

	public Boolean getUseLastImageForCircle() {
		if (useLastImageForCircle == null) {
			useLastImageForCircle = true;
		}
		return useLastImageForCircle;
	}

	public String getContactLogoUrl() {
		return contactLogoUrl;
	}

	/**
	 * Unboxes to int after defaulting, so callers always get a number, 100 when unset.
	 */
	public int getDistanceMaxValue() {
		if (distanceMaxValue == null) {
			distanceMaxValue = DEFAULT_DISTANCE_MAX_VALUE;
		}
		return distanceMaxValue;
	}

	public String getProfilePaymentManagementUrl() {
		return profilePaymentManagementUrl;
	}

	/**
	 * Same lazy default as the others, returning 0 as a primitive when the field is unset.
	 */
	public int getImageUploadLimit() {
		if (imageUploadLimit == null) {
			imageUploadLimit = DEFAULT_IMAGE_UPLOAD_LIMIT;
		}
		return imageUploadLimit;
	}

	/**
	 * Zero tells Android the parcel contains no file descriptors.
	 */
	public int describeContents() {
						return 0;
			}

	/**
	 * Write order is a contract with the Parcel constructor below: a field added, removed or moved
	 * here must change there at the same position, or every later value is read into the wrong
	 * field.
	 */
	public void writeToParcel(Parcel dest, int flags) {
						dest.writeTypedList(additionalValuesLogin);
						dest.writeString(baseUrl);
						dest.writeString(placesApiKey);
						// writeValue records a type tag and accepts null, so unset boxed fields
						// stay null after the round trip and the getters still apply their
						// defaults.
						dest.writeValue(vcsTimeout);
						dest.writeValue(packageVcs);
						dest.writeValue(enableStartDirectly);
						dest.writeValue(showBookConfirmation);
						dest.writeValue(showStartDirectlyConfirmation);
						dest.writeValue(usePrices);
						dest.writeValue(enablePriceDetailDialog);
						dest.writeValue(loadEstimateJustInTime);
						dest.writeValue(showZeroFuelLevel);
						dest.writeValue(useKM);
						dest.writeString(loginLogoUrl);
						dest.writeString(menuLogoUrl);
						dest.writeString(contactLogoUrl);
						dest.writeString(forgotPasswordUrl);
						dest.writeString(registerUrl);
						dest.writeString(privacyUrl);
						dest.writeValue(timeout);
						dest.writeValue(retries);
						dest.writeValue(distanceMaxValue);
						dest.writeValue(enableCloudinary);
						// Nested parcelables are written with their class name, which
						// readParcelable uses to find their CREATOR.
						dest.writeParcelable(cloudinaryCredentials, flags);
						dest.writeParcelable(demoCredentials, flags);
						dest.writeValue(enableLoggingOfSlowRequests);
						dest.writeValue(slowRequestTime);
						dest.writeValue(enableCustomTrialCredentials);
						dest.writeString(customTrialUsername);
						dest.writeString(customTrialPassword);
						dest.writeValue(useLastImageForCircle);
						dest.writeValue(isCocoSoftDown);
						dest.writeValue(multipleVcsIsActive);
						dest.writeString(profilePaymentManagementUrl);
						dest.writeValue(imageUploadLimit);
			}

	/**
	 * Mirrors writeToParcel step by step; reads follow the write order exactly.
	 */
	protected GeneralConfiguration(Parcel in) {
						// Rebuilds the list through AdditionalContent.CREATOR, matching the
						// writeTypedList call.
						additionalValuesLogin = in.createTypedArrayList(AdditionalContent.CREATOR);
						baseUrl = in.readString();
						placesApiKey = in.readString();
						// readValue returns Object, so each boxed field is cast back; a null
						// written earlier comes back as null.
						vcsTimeout = (Integer) in.readValue(Integer.class.getClassLoader());
						packageVcs = (Boolean) in.readValue(Boolean.class.getClassLoader());
						enableStartDirectly = (Boolean) in.readValue(Boolean.class.getClassLoader());
						showBookConfirmation = (Boolean) in.readValue(Boolean.class.getClassLoader());
						showStartDirectlyConfirmation = (Boolean) in.readValue(Boolean.class.getClassLoader());
						usePrices = (Boolean) in.readValue(Boolean.class.getClassLoader());
						enablePriceDetailDialog = (Boolean) in.readValue(Boolean.class.getClassLoader());
						loadEstimateJustInTime = (Boolean) in.readValue(Boolean.class.getClassLoader());
						showZeroFuelLevel = (Boolean) in.readValue(Boolean.class.getClassLoader());
						useKM = (Boolean) in.readValue(Boolean.class.getClassLoader());
						loginLogoUrl = in.readString();
						menuLogoUrl = in.readString();
						contactLogoUrl = in.readString();
						forgotPasswordUrl = in.readString();
						registerUrl = in.readString();
						privacyUrl = in.readString();
						timeout = (Integer) in.readValue(Integer.class.getClassLoader());
						retries = (Integer) in.readValue(Integer.class.getClassLoader());
						distanceMaxValue = (Integer) in.readValue(Integer.class.getClassLoader());
						enableCloudinary = (Boolean) in.readValue(Boolean.class.getClassLoader());
						// The class loader lets Android resolve the nested type's CREATOR.
						cloudinaryCredentials = in.readParcelable(CloudinaryCredentials.class.getClassLoader());
						demoCredentials = in.readParcelable(DemoCredentials.class.getClassLoader());
						enableLoggingOfSlowRequests = (Boolean) in.readValue(Boolean.class.getClassLoader());
						slowRequestTime = (Integer) in.readValue(Integer.class.getClassLoader());
						enableCustomTrialCredentials = (Boolean) in.readValue(Boolean.class.getClassLoader());
						customTrialUsername = in.readString();
						customTrialPassword = in.readString();
						useLastImageForCircle = (Boolean) in.readValue(Boolean.class.getClassLoader());
						isCocoSoftDown = (Boolean) in.readValue(Boolean.class.getClassLoader());
						multipleVcsIsActive = (Boolean) in.readValue(Boolean.class.getClassLoader());
						profilePaymentManagementUrl = in.readString();
						imageUploadLimit = (Integer) in.readValue(Integer.class.getClassLoader());
			}

	/**
	 * Android looks up this static field by name to recreate instances from a parcel.
	 */
	public static final Parcelable.Creator<GeneralConfiguration> CREATOR = new Parcelable.Creator<GeneralConfiguration>() {
		public GeneralConfiguration createFromParcel(Parcel source) {
			return new GeneralConfiguration(source);
		}

		// Creates the typed array Android needs when unparceling arrays of this class.
		public GeneralConfiguration[] newArray(int size) {
			return new GeneralConfiguration[size];
		}
	};

}
