package com.moengage.core.internal.data;

import app.contract.NonNull;

import java.util.Map;

import kotlin.collections.Y_2;
import kotlin.r0_2;

/**
 * Short attribute keys as written to the payload. Changing a value changes the key sent, so
 * existing data under the old key no longer matches.
 */
public final class UserAttributeKeys {

    @NonNull
    public static final String userEmail = "u_em";

    @NonNull
    public static final String userGender = "u_gd";

    @NonNull
    public static final String userFirstName = "u_fn";

    @NonNull
    public static final String userLastName = "u_ln";

    @NonNull
    public static final String userMobile = "u_mb";

    @NonNull
    public static final String userBirthday = "u_bd";

    @NonNull
    public static final String userName = "u_n";

    /**
     * Mapped from "last_known_location" rather than from a USER_ATTRIBUTE_ name.
     */
    @NonNull
    public static final String geoLocation = "geo";

    // Maps attribute names to the short keys sent in the payload.
    @NonNull
    private static final Map<String, String> attributeKeyMap = Y_2.W(
        r0_2.a("USER_ATTRIBUTE_UNIQUE_ID", "uid"),
        r0_2.a("USER_ATTRIBUTE_USER_EMAIL", userEmail),
        r0_2.a("USER_ATTRIBUTE_USER_GENDER", userGender),
        r0_2.a("USER_ATTRIBUTE_USER_NAME", userName),
        r0_2.a("USER_ATTRIBUTE_USER_FIRST_NAME", userFirstName),
        r0_2.a("USER_ATTRIBUTE_USER_LAST_NAME", userLastName),
        r0_2.a("USER_ATTRIBUTE_USER_MOBILE", userMobile),
        r0_2.a("USER_ATTRIBUTE_USER_BDAY", userBirthday),
        r0_2.a("last_known_location", geoLocation)
    );

    /**
     * Returns the field itself, so every caller shares one map, including the "uid" entry, which
     * has no public constant here.
     */
    @NonNull
    public static final Map<String, String> getAttributeKeyMap() {
        return attributeKeyMap;
    }
}
