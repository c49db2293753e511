/*
 * Constant names for the actions, user attributes and custom segments sections.
 */
package app.filter.constants;

public interface ConfigSections {
    String actionsSection = "actions";
    String userAttributesSection = "user_attributes";
    String customSegmentsSection = "custom_segments";
}
