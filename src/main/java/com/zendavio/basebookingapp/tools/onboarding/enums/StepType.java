package com.zendavio.basebookingapp.tools.onboarding.enums;

/**
 * Onboarding steps; PutServiceResultRequest lowercases name() into the URL path.
 */
public enum StepType {
    personalData,
    idCheck,
    payment,
}
