package com.zendavio.basebookingapp.tools.onboarding.enums;

/**
 * Four possible states of an onboarding step, used by StepStatus.
 */
public enum Status {
    missing,
    pending,
    ok,
    error,
}
