/*
 * Defines the short payload keys for standard user attributes, and a lookup from attribute names
 * to those keys. The map is built from the public key constants, so changing a constant also
 * changes its mapped value. The unique-id entry is the one exception: it uses the literal "uid"
 * instead of a constant.
 */
package com.moengage.core.internal.data;

import app.contract.NonNull;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.TuplesKt;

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

    @NonNull
    public static final String geoLocation = "geo";

    // Maps attribute names to the short keys sent in the payload.
    @NonNull
    private static final Map<String, String> attributeKeyMap = MapsKt.mapOf(
        TuplesKt.to("USER_ATTRIBUTE_UNIQUE_ID", "uid"),
        TuplesKt.to("USER_ATTRIBUTE_USER_EMAIL", userEmail),
        TuplesKt.to("USER_ATTRIBUTE_USER_GENDER", userGender),
        TuplesKt.to("USER_ATTRIBUTE_USER_NAME", userName),
        TuplesKt.to("USER_ATTRIBUTE_USER_FIRST_NAME", userFirstName),
        TuplesKt.to("USER_ATTRIBUTE_USER_LAST_NAME", userLastName),
        TuplesKt.to("USER_ATTRIBUTE_USER_MOBILE", userMobile),
        TuplesKt.to("USER_ATTRIBUTE_USER_BDAY", userBirthday),
        TuplesKt.to("last_known_location", geoLocation)
    );

    /**
     * Every call returns the one map built at class load. For example, "USER_ATTRIBUTE_USER_EMAIL"
     * yields "u_em", and a name with no entry yields null from Map.get.
     */
    @NonNull
    public static final Map<String, String> getAttributeKeyMap() {
        return attributeKeyMap;
    }
}
