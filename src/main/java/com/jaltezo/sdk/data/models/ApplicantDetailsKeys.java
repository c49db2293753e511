/*
 * Holds four constant string keys named for applicant detail fields; the private constructor
 * blocks outside instantiation, so INSTANCE is the only object of this class.
 */
package com.jaltezo.sdk.data.models;

import org.jetbrains.annotations.NotNull;

public final class ApplicantDetailsKeys {
    private ApplicantDetailsKeys() {}

    @NotNull
    public static final String ADDRESS = "address";
    @NotNull
    public static final String BIRTH_DATE = "birth_date";
    @NotNull
    public static final String FULL_NAME = "full_name";
    @NotNull
    public static final String SEX = "sex";
    @NotNull
    public static final ApplicantDetailsKeys INSTANCE = new ApplicantDetailsKeys();
}
