/*
 * Snake_case keys for the fields of an attribute filter definition: the attribute name, data and
 * value types, the operator and negation, and nested included and excluded filter lists with their
 * joining operator. It also holds PII and encryption flags and key names for several subscription
 * and reachability attributes.
 */
package app.filter.constants;

public interface AttributeFilterKeys {
    /**
     * Interface fields are implicitly public static final compile-time constants, so callers
     * inline them, and changing a value means recompiling every user.
     */
    String isDynamicValueKey = "is_dynamic_value";
    String dynamicAttributeTypeKey = "dynamic_attribute_type";
    String nameKey = "name";
    String caseSensitiveKey = "case_sensitive";
    String negateKey = "negate";
    String dataTypeKey = "data_type";
    String operatorKey = "operator";
    String valueKey = "value";
    String value1Key = "value1";
    String valueTypeKey = "value_type";
    String filterOperatorKey = "filter_operator";
    String filtersKey = "filters";
    String includedFiltersKey = "included_filters";
    String excludedFiltersKey = "excluded_filters";
    String filterTypeKey = "filter_type";
    String idKey = "id";
    String arrayFilterTypeKey = "array_filter_type";
    String extractTypeKey = "extract_type";
    String piiEnabledKey = "pii_enabled";
    String dataEncryptionEnabledKey = "data_encryption_enabled";
    String attributeKey = "attribute";
    String moeUnsubscribeKey = "moe_unsubscribe";
    String moeHardBounceKey = "moe_hard_bounce";
    String moeSpamKey = "moe_spam";
    String smsSubsMgmtEnabledKey = "is_sms_subs_mgmt_enabled";
    String moeSmsSubscriptionKey = "moe_sms_subscription";
    String reachabilityOptoutEnabledKey = "is_reachability_optout_enabled";
    String moeWaSubscriptionKey = "moe_wa_subscription";
}
