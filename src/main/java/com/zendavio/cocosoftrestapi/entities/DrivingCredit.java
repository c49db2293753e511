/*
 * Carries one driving credit entry mapped from JSON by Gson: a link, ids, an amount, name,
 * description and an alreadyUsed flag, all read-only once built.
 */
package com.zendavio.cocosoftrestapi.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description: Entity for driving credit.
 */
public class DrivingCredit implements Serializable {

        private static final long serialVersionUID = 549627902222956677L;

		@Expose
        @SerializedName("href")
        private String href;

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("accountId")
        private Integer accountId;

        @Expose
        @SerializedName("amount")
        private double amount;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("alreadyUsed")
        private Boolean alreadyUsed;

        public DrivingCredit() {

        }

        /**
         * amount arrives as an Integer and is stored as a double, so values built here are whole
         * numbers. Because it is unboxed, a null amount throws NullPointerException, while the
         * other boxed arguments may be null.
         */
        public DrivingCredit(String href, Integer id, Integer accountId, Integer amount, String name,
                             String description, Boolean alreadyUsed) {
            this.href = href;
            this.id = id;
            this.accountId = accountId;
            this.amount = amount;
            this.name = name;
            this.description = description;
            this.alreadyUsed = alreadyUsed;
        }

        public String getHref() {
            return href;
        }

        public Integer getId() {
            return id;
        }

        public Integer getAccountId() {
            return accountId;
        }

        public double getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public Boolean getAlreadyUsed() {
            return alreadyUsed;
        }
}
