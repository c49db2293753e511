/*
 * Translates between the GSM-side smart-access enums and entities and the builder-style
 * SmartAccessMessages types used over BLE. The outbound path is fromGSMSmartAccessCommandOptions,
 * which builds a command message using the command and condition mappers. The inbound path is
 * fromBLESmartAccessResponseHeader, which folds a response header and its nested response into a
 * SmartAccessCommandResult, using the condition, message and position mappers. The methods are
 * static and keep no state, so they can be called in any order.
 */
package com.zendavio.basebookingapp.smart_access_ble;

import com.zendavio.cocosoftrestapi.entities.c29_2.SmartAccessGpsPosition;
import com.zendavio.cocosoftrestapi.entities.smart_access.SmartAccessCommandOptions;
import com.zendavio.cocosoftrestapi.entities.smart_access.SmartAccessCommandResult;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessCommand;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessCondition;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessMessage;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessResult;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessSource;
import com.zendavio.iboxx_ble.SmartAccessMessages;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Most mappers return null for a value their switch does not list.
 * fromBLESmartAccessResponseStatus returns Unknown instead.
 */
public class BLEConverter {
    /**
     * Only BeginTrip and EndTrip are mapped, and any other command yields null. A null argument
     * throws NullPointerException, because Java switches on an enum reference.
     */
    public static SmartAccessMessages.SmartAccessCommandType fromGSMSmartAccessCommand(SmartAccessCommand gsmCommand) {
        switch (gsmCommand) {
            case BeginTrip:
                return SmartAccessMessages.SmartAccessCommandType.BEGIN_TRIP;
            case EndTrip:
                return SmartAccessMessages.SmartAccessCommandType.END_TRIP;
        }
        return null;
    }

    /**
     * Reverse of fromGSMSmartAccessCommand for the two trip command types. Any other value returns
     * null.
     */
    public static SmartAccessCommand fromBLESmartAccessCommand(SmartAccessMessages.SmartAccessCommandType bleComand) {
        switch (bleComand) {
            case BEGIN_TRIP:
                return SmartAccessCommand.BeginTrip;
            case END_TRIP:
                return SmartAccessCommand.EndTrip;
        }
        return null;
    }

    /**
     * Maps nine conditions one to one. The BLE names state the required state, such as
     * IGNITION_OFF, while the GSM names only name the subject, such as Ignition. Unlisted values
     * return null, and null input throws NullPointerException.
     */
    public static SmartAccessCondition fromBLESmartAccessCondition(SmartAccessMessages.SmartAccessCondition bleCondition) {
        switch (bleCondition) {
            case IGNITION_OFF:
                return SmartAccessCondition.Ignition;
            case DOORS_CLOSED:
                return SmartAccessCondition.Doors;
            case FUEL_LEVEL:
                return SmartAccessCondition.FuelLevel;
            case LOCATION_VALID:
                return SmartAccessCondition.Location;
            case KEY_FOB_PRESENT:
                return SmartAccessCondition.KeyFob;
            case PREVIOUS_TRIP_FINISHED:
                return SmartAccessCondition.PreviousTrip;
            case CHARGE_ADAPTER_CONNECTED:
                return SmartAccessCondition.ChargeAdapter;
            case PRIMARY_CARD_PRESENT:
                return SmartAccessCondition.PrimaryCard;
            case SECONDARY_CARD_PRESENT:
                return SmartAccessCondition.SecondaryCard;
        }
        return null;
    }

    /**
     * Pairs the same nine constants as fromBLESmartAccessCondition, so a round trip returns the
     * starting value. A condition added to one switch needs adding to the other to keep that
     * property.
     */
    public static SmartAccessMessages.SmartAccessCondition fromGSMSmartAccessCondition(SmartAccessCondition gsmCondition) {
        switch (gsmCondition) {
            case Ignition:
                return SmartAccessMessages.SmartAccessCondition.IGNITION_OFF;
            case Doors:
                return SmartAccessMessages.SmartAccessCondition.DOORS_CLOSED;
            case Location:
                return SmartAccessMessages.SmartAccessCondition.LOCATION_VALID;
            case FuelLevel:
                return SmartAccessMessages.SmartAccessCondition.FUEL_LEVEL;
            case KeyFob:
                return SmartAccessMessages.SmartAccessCondition.KEY_FOB_PRESENT;
            case PrimaryCard:
                return SmartAccessMessages.SmartAccessCondition.PRIMARY_CARD_PRESENT;
            case SecondaryCard:
                return SmartAccessMessages.SmartAccessCondition.SECONDARY_CARD_PRESENT;
            case PreviousTrip:
                return SmartAccessMessages.SmartAccessCondition.PREVIOUS_TRIP_FINISHED;
            case ChargeAdapter:
                return SmartAccessMessages.SmartAccessCondition.CHARGE_ADAPTER_CONNECTED;
        }
        return null;
    }

    /**
     * Six token outcomes are mapped, and any other value returns null. RESERVATION_IS_CANCELLED
     * shares reservation_cancelled with the response-message mapper below.
     */
    public static SmartAccessMessage fromBLETokenResponseMessage(SmartAccessMessages.TokenResponse.TokenResponseMessage tokenResponseMessage) {
        switch (tokenResponseMessage) {
            case CORRUPT_TOKEN:
                return SmartAccessMessage.corrupt_token;
            case RESERVATION_IS_CANCELLED:
                return SmartAccessMessage.reservation_cancelled;
            case RESERVATION_INFO_IN_DEVICE_HAS_BEEN_UPDATED:
                return SmartAccessMessage.reservation_updated;
            case RESERVATION_INFO_HAS_BEEN_ADDED_TO_DEVICE:
                return SmartAccessMessage.reservation_added;
            case RESERVATION_INFO_IN_DEVICE_WAS_NEWER:
                return SmartAccessMessage.reservation_was_newer;
            case GENERAL_TOKEN_ERROR:
                return SmartAccessMessage.general_token_error;
        }

        return null;
    }

    public static SmartAccessMessages.SmartAccessCommand fromGSMSmartAccessCommandOptions(SmartAccessCommandOptions smartAccessCommandOptions) {
        SmartAccessMessages.SmartAccessCommand.Builder builder = SmartAccessMessages.SmartAccessCommand.newBuilder();
        // A command other than BeginTrip or EndTrip reaches setType as null.
        builder.setType(fromGSMSmartAccessCommand(smartAccessCommandOptions.getCommand()));

        // A null ignore list is treated as empty. Each condition is converted in list order, and
        // duplicates are kept.
        if (smartAccessCommandOptions.getIgnoreConditions() != null) {
            for (SmartAccessCondition NextSmartAccessCondition : smartAccessCommandOptions.getIgnoreConditions()) {
                builder.addIgnoreConditions(fromGSMSmartAccessCondition(NextSmartAccessCondition));
            }
        }

        return builder.build();
    }

    /**
     * OK maps to Accepted and ERROR to Rejected. Every other value falls through to Unknown rather
     * than null. fromBLESmartAccessResponseHeader does not use this method and checks the statuses
     * itself.
     */
    public static SmartAccessResult fromBLESmartAccessResponseStatus(SmartAccessMessages.SmartAccessResponseHeader.SmartAccessResponseStatus status) {
        switch (status) {
            case OK:
                return SmartAccessResult.Accepted;
            case ERROR:
                return SmartAccessResult.Rejected;
        }
        return SmartAccessResult.Unknown;
    }

    /**
     * Builds the result from the device's reply, taking the command and ignore list from the
     * options that were sent, not from the reply.
     */
    public static SmartAccessCommandResult fromBLESmartAccessResponseHeader(SmartAccessCommandOptions commandOptions, SmartAccessMessages.SmartAccessResponseHeader bleSmartAccessResponseHeader) {
        SmartAccessCommandResult.Builder builder = new SmartAccessCommandResult.Builder();
        SmartAccessMessages.SmartAccessResponse bleSmartAccessResponse = bleSmartAccessResponseHeader.getResponse();
        // Both levels must report OK for Accepted. For example, a header with OK and an inner
        // response with ERROR gives Rejected.
        if (bleSmartAccessResponseHeader.getRequestStatus() == SmartAccessMessages.SmartAccessResponseHeader.SmartAccessResponseStatus.OK
                && bleSmartAccessResponse.getStatus() == SmartAccessMessages.SmartAccessResponse.SmartAccessResponseStatus.OK) {
            builder.setSmartAccessResult(SmartAccessResult.Accepted);
        }  else {
            builder.setSmartAccessResult(SmartAccessResult.Rejected);
        }

        // Header messages come first, then response messages. A value the mappers do not list adds
        // a null entry rather than being skipped.
        ArrayList<SmartAccessMessage> deviceMessages = new ArrayList<>();
        for (SmartAccessMessages.SmartAccessResponseHeader.SmartAccessResponseHeaderMessage smartAccessResponseHeaderMessage: bleSmartAccessResponseHeader.getMessagesList()) {
            deviceMessages.add(fromBLESmartAccessResponseHeaderMessage(smartAccessResponseHeaderMessage));
        }

        for (SmartAccessMessages.SmartAccessResponseMessage smartAccessResponseMessage: bleSmartAccessResponse.getMessagesList()) {
            deviceMessages.add(fromBLESmartAccessResponseMessage(smartAccessResponseMessage));
        }

        builder.setCommand(commandOptions.getCommand());
        builder.setSmartAccessSource(SmartAccessSource.Bluetooth);
        builder.setDeviceMessages(deviceMessages);

        ArrayList<SmartAccessCondition> ignorableConditions = new ArrayList<>();
        ArrayList<SmartAccessCondition> ignoredConditions = new ArrayList<>();
        ArrayList<SmartAccessCondition> failedConditions = new ArrayList<>();

        // Passed through unchanged and may be null, since fromGSMSmartAccessCommandOptions also
        // allows a null list.
        ArrayList<SmartAccessCondition> ignoreConditions = commandOptions.getIgnoreConditions();

        // Each reported failure goes to exactly one list. Overwritable failures go to ignorable,
        // which the caller may ignore on a retry, and the rest go to failed.
        for (SmartAccessMessages.SmartAccessFailedCondition smartAccessFailedCondition: bleSmartAccessResponse.getConditionsList()) {
            SmartAccessCondition convertedCondition = fromBLESmartAccessCondition(smartAccessFailedCondition.getCondition());
            if (smartAccessFailedCondition.getOverwritable()) {
                ignorableConditions.add(convertedCondition);
            }  else {
                failedConditions.add(convertedCondition);
            }
        }

        // These are the conditions the device reports as skipped. They are separate from the
        // conditions the caller asked to ignore, set below.
        for (SmartAccessMessages.SmartAccessCondition smartAccessCondition: bleSmartAccessResponse.getIgnoredConditionsList()) {
            ignoredConditions.add(fromBLESmartAccessCondition(smartAccessCondition));
        }

        try {
            // The value is whole seconds since the Unix epoch, and 0 is taken to mean no time was
            // reported, so the current UTC time is used instead.
            int seconds = bleSmartAccessResponseHeader.getExecutionTime();
            if (seconds == 0) {
                builder.setExecutionTimeUtc(DateTime.now(DateTimeZone.UTC));
            } else {
                // The 1000L literal makes the multiplication happen in long. In int it would
                // overflow past 2,147,483 seconds. For example, 60 becomes 60000 ms, one minute
                // after the epoch.
                long executionTime = seconds * 1000L;
                // new DateTime(long) keeps the instant but uses the default time zone, unlike the
                // UTC value used for 0.
                DateTime executionTimeDate = new DateTime(executionTime);
                builder.setExecutionTimeUtc(executionTimeDate);
            }
        } catch (Exception e) {
            // Any exception while reading or converting the time falls back to the current time in
            // the default zone.
            builder.setExecutionTimeUtc(DateTime.now());
        }

        builder.setIgnoredConditions(ignoredConditions);
        builder.setIgnoreConditions(ignoreConditions);
        builder.setFailedConditions(failedConditions);
        builder.setIgnorableConditions(ignorableConditions);

        // When device status is present, reservationWasUsed follows whether that status has a
        // start. Without device status, no GPS position is set and reservationWasUsed defaults to
        // true.
        if (bleSmartAccessResponse.hasDeviceStatus()) {
            builder.setGpsPosition(fromBLESmartAccessDevicePosition(bleSmartAccessResponse.getDeviceStatus().getPosition()));
            builder.setReservationWasUsed(bleSmartAccessResponse.getDeviceStatus().hasStart());
        }  else {
            builder.setReservationWasUsed(true);
        }

        return builder.build();
    }

    /**
     * Copies seven fields by position, with longitude before latitude. The argument order must
     * stay aligned with the SmartAccessGpsPosition constructor's parameter list.
     */
    public static SmartAccessGpsPosition fromBLESmartAccessDevicePosition(SmartAccessMessages.SmartAccessDevicePosition smartAccessDevicePosition) {
        return new SmartAccessGpsPosition(smartAccessDevicePosition.getTimestamp(),
                smartAccessDevicePosition.getLongitude(),
                smartAccessDevicePosition.getLatitude(),
                smartAccessDevicePosition.getQuality(),
                smartAccessDevicePosition.getSatellitesInUse(),
                smartAccessDevicePosition.getMetersDrivenSinceLastFix(),
                smartAccessDevicePosition.getHdop());
    }

    private static SmartAccessMessage fromBLESmartAccessResponseMessage(SmartAccessMessages.SmartAccessResponseMessage smartAccessResponseMessage) {
        SmartAccessMessage message = null;
        // Null input returns null instead of throwing.
        if (smartAccessResponseMessage != null) {
            switch (smartAccessResponseMessage) {
                case TOO_LATE_BEGIN_UNTIL: message = SmartAccessMessage.too_late_begin_until; break;
                case TOO_EARLY_BEGIN: message =SmartAccessMessage.too_early_begin; break;
                case TOO_LATE_END: message = SmartAccessMessage.too_late_end; break;
                case ALREADY_IN_TRIP: message = SmartAccessMessage.already_in_trip; break;
                case TOO_EARLY_BUT_ALREADY_RUNNING: message = SmartAccessMessage.too_early_but_already_running; break;
                case ALREADY_IN_ANOTHER_TRIP: message = SmartAccessMessage.already_in_another_trip; break;
                case PREVIOUS_TRIP_HAS_BEEN_TERMINATED: message = SmartAccessMessage.previous_trip_has_been_terminated; break;
                case CONDITIONS_NOT_MET: message = SmartAccessMessage.conditions_not_met; break;
                case CONDITIONS_HAVE_BEEN_IGNORED: message = SmartAccessMessage.conditions_have_been_ignored; break;
                case NOT_IN_TRIP: message = SmartAccessMessage.not_in_trip; break;
                case IN_LOCATION_CHECK: message = SmartAccessMessage.in_location_check; break;
                case KEY_ALREADY_REMOVED: message = SmartAccessMessage.key_already_removed; break;
                case RESERVATION_IS_CANCELLED: message = SmartAccessMessage.reservation_cancelled; break;
                // USER_ACCESS_HAS_UNKNOWN_ORGA and USER_ACCESS_HAS_UNKNOWN_USER_TYPE both collapse
                // to unknown, so callers cannot tell them apart.
                case USER_ACCESS_HAS_UNKNOWN_ORGA: message = SmartAccessMessage.unknown; break;
                case USER_ACCESS_HAS_UNKNOWN_USER_TYPE: message = SmartAccessMessage.unknown; break;
                case USER_ACCESS_IS_BLOCKED: message = SmartAccessMessage.access_card_blocked; break;
                case GENERAL_ERROR: message = SmartAccessMessage.general_message_error; break;
            }
        }

        return message;
    }

    /**
     * Maps four header-level outcomes. Null input or an unlisted value returns null, and
     * fromBLESmartAccessResponseHeader adds that null to the message list unchanged.
     */
    private static SmartAccessMessage fromBLESmartAccessResponseHeaderMessage(SmartAccessMessages.SmartAccessResponseHeader.SmartAccessResponseHeaderMessage smartAccessResponseHeaderMessage) {
        SmartAccessMessage message = null;
        if (smartAccessResponseHeaderMessage != null) {
            switch (smartAccessResponseHeaderMessage) {
                case WRONG_SIGNATURE: message = SmartAccessMessage.wrong_signature; break;
                // UNKNOWN_TYPE shares unknown with the two user-access cases of the
                // response-message mapper.
                case UNKNOWN_TYPE: message = SmartAccessMessage.unknown; break;
                case CORRUPT_COMMAND: message = SmartAccessMessage.unknown_command; break;
                case GENERAL_ERROR: message = SmartAccessMessage.general_header_message_error; break;
            }
        }

        return message;
    }
}
