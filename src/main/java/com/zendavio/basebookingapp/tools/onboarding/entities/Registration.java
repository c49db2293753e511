/*
 * Read-only tree of values filled from the reply: the id, the overall status, one status per step,
 * and the next step with its services and their credentials. Nothing here checks them, so any key
 * the reply leaves out stays null.
 */
package com.zendavio.basebookingapp.tools.onboarding.entities;

import com.zendavio.basebookingapp.tools.onboarding.enums.ServiceType;
import com.zendavio.basebookingapp.tools.onboarding.enums.Status;
import com.zendavio.basebookingapp.tools.onboarding.enums.StepType;

import java.util.List;

/**
 * A registration as the broker returns it, filled by Gson. It is also stored with Paper, so it
 * keeps to plain fields and static nested classes.
 */
public class Registration {

    // {"id":"<id>","overallStatus":"missing","stepStates":[{"type":"personalData","status":"ok"},...],
    //  "nextStep":{"type":"payment","services":[{"service":"stripe","credentials":{"apiKey":"<key>"}}]}}

    private String id;
    private Status overallStatus;
    private List<StepStatus> stepStates;
    private NextStepEntity nextStep;

    public String getId() {
        return id;
    }

    public Status getOverallStatus() {
        return overallStatus;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this registration.
     */
    public List<StepStatus> getStepStates() {
        return stepStates;
    }

    /**
     * Null when the reply has no nextStep, so check for null before reading its type.
     */
    public NextStepEntity getNextStep() {
        return nextStep;
    }

    /**
     * The step the broker wants next, with the services that can fulfil it.
     */
    public static class NextStepEntity {

        private StepType type;
        private List<ServicesEntity> services;

        public StepType getType() {
            return type;
        }

        public List<ServicesEntity> getServices() {
            return services;
        }

        /**
         * One service for the next step and the credentials the app needs to use it.
         */
        public static class ServicesEntity {

            /**
             * Null when the reply names a service that ServiceType has no constant for.
             */
            private ServiceType service;
            private CredentialsEntity credentials;

            public ServiceType getService() {
                return service;
            }

            public CredentialsEntity getCredentials() {
                return credentials;
            }

            /**
             * Only apiKey is mapped, so any other credential key in the reply is dropped.
             */
            public static class CredentialsEntity {

                private String apiKey;

                public String getApiKey() {
                    return apiKey;
                }
            }
        }
    }
}
