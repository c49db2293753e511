/*
 * Runs the lifecycle of one reservation screen: it reads the reservation from the intent and
 * extends or changes its times, and it starts or ends a trip. A time change goes through a change
 * request, then openOffers picks an offer, and a PutReservation stores the result in the cached
 * reservation list. To start or end a trip, loadAndShowQuestionDefinitions first saves the
 * reservation and command in fields, loads or reads the cached question definitions, and then
 * opens the access screen. If there is nothing to ask, it opens the access screen through
 * onQuestionsAnswered, which uses those saved fields and so relies on them having been set first.
 */
package com.zendavio.basebookingapp.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.adapter.ExtensionValueAdapter;
import com.zendavio.basebookingapp.adapter.QuestionDefinitionAdapter;
import com.zendavio.basebookingapp.configurations.ReservationConfiguration;
import com.zendavio.basebookingapp.tools.CacheAdapter;
import com.zendavio.basebookingapp.tools.QuestionActivityDataWrapper;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.cocosoftrestapi.entities.CostEstimateResult;
import com.zendavio.cocosoftrestapi.entities.DeviceCapabilities;
import com.zendavio.cocosoftrestapi.entities.PostReservationData;
import com.zendavio.cocosoftrestapi.entities.QuestionDefinition;
import com.zendavio.cocosoftrestapi.entities.RequestError;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.entities.ReservationBehaviour;
import com.zendavio.cocosoftrestapi.entities.ReservationOffer;
import com.zendavio.cocosoftrestapi.entities.c2_25.EstimateResult;
import com.zendavio.cocosoftrestapi.enums.DeviceType;
import com.zendavio.cocosoftrestapi.enums.QuestionAskTime;
import com.zendavio.cocosoftrestapi.requests.GetQuestionDefinitions;
import com.zendavio.cocosoftrestapi.requests.PutReservation;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * Base of the screens of one reservation (details, running trip, change). It holds the
 * reservation of the intent, changes its times through a change request and PutReservation
 * (extension), and leads the start or end of a trip: question definitions, then the virtual card
 * swipe or SmartAccess screen, which asks the questions itself.
 */
public abstract class AbstractReservationDetailActivity extends AbstractMakeReservationActivity {

    /**
     * Key under which the intent carries the Reservation; showReservationDetails fills it.
     */
    public static final String EXTRA_RESERVATION = "reservation";

    /**
     * Request code of the virtual card swipe and SmartAccess screens; they answer with
     * SendVCSForReservationActivity.VCS_SENT and the changed reservation.
     */
    public static final int REQUEST_ACCESS_DEVICE = 1234;

    /**
     * Null until getReservation first reads the intent; after a change it holds the server's new
     * reservation.
     */
    private Reservation reservation;

    /**
     * The reservation and command of the start or end that is under way.
     */
    private Reservation accessReservation;
    /**
     * Null when no start or end is under way; startAccessActivity clears both fields, and
     * onQuestionsAnswered then derives the command from the reservation's state.
     */
    private SendVCSForReservationActivity.Command accessCommand;

    /**
     * The intent is read only once, so a reservation set through setReservation is never replaced
     * by the intent's older copy.
     */
    public Reservation getReservation() {
        if (reservation == null) {
            reservation = (Reservation) getIntent().getSerializableExtra(EXTRA_RESERVATION);
        }
        return reservation;
    }

    public void setReservation(Reservation reservation) {
        this.reservation = reservation;
    }

    /**
     * True when the reservation's device is a key box (keymanager) instead of a box in the car.
     */
    public boolean isKeymanager() {
        DeviceCapabilities deviceCapabilities = getReservation().getDeviceCapabilities();
        // No device capabilities means no key box.
        return deviceCapabilities != null && deviceCapabilities.getDeviceType() == DeviceType.Keymanager;
    }

    // region extension

    /**
     * Lets the user choose by how many minutes the reservation is extended.
     */
    public void showExtentDialog() {
        // Recorded as a Crashlytics key so crash reports show the last action.
        setLastUIAction("showExtentDialog");
        // The extension steps must fit the reservation's unit (the provider's when the behaviour
        // gives none).
        ReservationBehaviour behaviour = getReservation().getBehaviour();
        // Example: a behaviour unit of 15 gives steps for 15 minutes; a null behaviour or a unit
        // of 0 falls back to the provider's minutes per unit.
        int reservationUnitInMinutes = behaviour != null && behaviour.getReservationUnitInMinutes() > 0
                ? behaviour.getReservationUnitInMinutes()
                : getProviderConfiguration().getReservationParameter().getMinutesPerUnit();
        ArrayList<Integer> possibleExtensionValues = getRuntimeConfiguration().getReservationConfiguration()
                .getPossibleExtensionValuesAsList(reservationUnitInMinutes);
        // No step fits the unit, so no dialog is shown and the user only sees the error.
        if (possibleExtensionValues.isEmpty()) {
            showError(R.string.edit_reservation_changes_not_possible);
            return;
        }
        AlertDialog.Builder builder = createAlertDialogBuilder();
        builder.setTitle(R.string.extend_trip_title);
        final ExtensionValueAdapter extensionValueAdapter = new ExtensionValueAdapter(this, possibleExtensionValues);
        builder.setAdapter(extensionValueAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Reservation reservation = getReservation();
                // Only the end moves: for an end at 10:00 and a chosen 30, the new end is 10:30
                // and the start is kept.
                Date newUntil = new DateTime(reservation.getUntil()).plusMinutes(extensionValueAdapter.getItem(which)).toDate();
                changeReservation(reservation.getFrom(), newUntil);
            }
        });
        builder.show();
    }

    /**
     * Asks for an offer with the new times; openOffers then changes the reservation to it.
     */
    protected void changeReservation(Date from, Date until) {
        showProgressDialog(R.string.general_please_wait);
        // The progress dialog stays up until the PutReservation answers, or until onOffersEmpty or
        // onError hides it.
        startReservationRequestRequest(getReservation().createChangeRequest(from, until, null));
    }

    /**
     * Changes the reservation to the offer for the new times: the one with the reservation's item
     * if there is one, else the first.
     */
    @Override
    public void openOffers(ArrayList<ReservationOffer> offers) {
        // The list is not empty here, because an empty answer goes to onOffersEmpty instead.
        ReservationOffer offer = offers.get(0);
        if (getReservation().getItem() != null) {
            for (ReservationOffer reservationOffer : offers) {
                // Offers without an item are skipped; if no offer has the reservation's item id,
                // the first offer stays chosen.
                if (reservationOffer.getItem() != null && reservationOffer.getItem().getId() == getReservation().getItem().getId()) {
                    offer = reservationOffer;
                    break;
                }
            }
        }
        // The change is sent with the chosen offer's id; success and failure both end the progress
        // dialog (onError hides it too).
        PutReservation putReservation = new PutReservation(this, getPostReservationData(offer)) {

            @Override
            protected void deliverResponse(Reservation response) {
                hideProgressDialog();
                onReservationChanged(response);
            }

            @Override
            public void deliverRequestError(RequestError error) {
                onError(error);
            }
        };
        addRequestToQueue(putReservation);
    }

    /**
     * The body of the change: the reservation's data with the new offer.
     */
    protected PostReservationData getPostReservationData(ReservationOffer offer) {
        return getReservation().getPostReservationData(offer.getId());
    }

    /**
     * Order matters: the field is updated first, so later calls to getReservation return the
     * changed reservation. The cached list then replaces the entry by id, and only then is the
     * user told.
     */
    protected void onReservationChanged(Reservation reservation) {
        setReservation(reservation);
        saveReservation(reservation);
        onExtendSuccessful();
    }

    /**
     * Subclasses override this to refresh their view after the change.
     */
    public void onExtendSuccessful() {
        showInfo(R.string.reservation_extended_message);
    }

    @Override
    public void onOffersEmpty() {
        showError(R.string.edit_reservation_changes_not_possible);
        // Unlike the success path, no PutReservation is sent here, so the progress dialog is
        // closed here.
        hideProgressDialog();
    }

    /**
     * A change has no price estimate.
     */
    @Override
    protected EstimateResult getEstimateResult() {
        // Null tells the base booking flow that there is no estimate to show.
        return null;
    }

    @Override
    protected CostEstimateResult getCostEstimateResult() {
        return null;
    }

    // endregion

    // region start and end of a trip

    /**
     * Keymanager devices that take no virtual card swipe are opened at the key box itself, so the
     * user gets a message instead of the swipe screen.
     */
    public boolean shouldUseKeymanagerAccessMessage() {
        DeviceCapabilities deviceCapabilities = getReservation().getDeviceCapabilities();
        // isKeymanager is checked first, so deviceCapabilities is known to be non-null when its
        // actions are read; a null or empty action list both count as no swipe.
        return isKeymanager() && (deviceCapabilities.getSupportedVscActions() == null
                || deviceCapabilities.getSupportedVscActions().isEmpty());
    }

    /**
     * Tells how to open the key box: with the TAN on its keypad if the reservation has one, else
     * with the customer card.
     */
    public void showKeymanagerAccessMessageDialog(SendVCSForReservationActivity.Command command) {
        String message;
        String tan = getReservation().getTan();
        // The TAN text is used only when the configuration shows TANs and the reservation has a
        // non-empty one; otherwise the plain message for start or end is chosen.
        if (getRuntimeConfiguration().getReservationConfiguration().getShowTAN() && tan != null && !tan.isEmpty()) {
            String formattedTan = Tools.messageFormat(getString(R.string.tan_format), tan);
            message = Tools.messageFormat(getString(command == SendVCSForReservationActivity.Command.start
                    ? R.string.keymanager_access_message_start_tan : R.string.keymanager_access_message_end_tan), formattedTan);
        } else {
            message = getString(command == SendVCSForReservationActivity.Command.start
                    ? R.string.keymanager_access_message_start : R.string.keymanager_access_message_end);
        }
        createAlertDialogBuilder()
                .setTitle(command == SendVCSForReservationActivity.Command.start
                        ? R.string.start_end_km_start_reservation_title : R.string.start_end_km_end_reservation_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Loads the question definitions of the reservation (once; they stay in the cache) and goes
     * on with those asked at the command's time.
     */
    public void loadAndShowQuestionDefinitions(final Reservation reservation, final SendVCSForReservationActivity.Command command) {
        // Saved for onQuestionsAnswered, which runs later without these arguments.
        accessReservation = reservation;
        accessCommand = command;
        // A cached list, even an empty one, counts as loaded, so the definitions are fetched only
        // once per reservation.
        if (CacheAdapter.containsQuestionDefinitions(this, reservation.getId())) {
            showQuestionDefinitions(reservation, command);
        } else {
            showProgressDialog(R.string.general_please_wait);
            GetQuestionDefinitions getQuestionDefinitions = new GetQuestionDefinitions(this, reservation.getId(), Locale.getDefault()) {

                @Override
                protected void deliverResponse(ArrayList<QuestionDefinition> response) {
                    hideProgressDialog();
                    CacheAdapter.addQuestionDefinitions(AbstractReservationDetailActivity.this, reservation.getId(),
                            response != null ? response : new ArrayList<QuestionDefinition>());
                    showQuestionDefinitions(reservation, command);
                }

                @Override
                public void deliverRequestError(RequestError error) {
                    hideProgressDialog();
                    logCocosoftError(error);
                    // A failed load is treated as having nothing to ask, so the trip action still
                    // goes on.
                    onQuestionDefinitionsLoadingFailed();
                }
            };
            addRequestToQueue(getQuestionDefinitions);
        }
    }

    /**
     * With questions to ask, the swipe or SmartAccess screen shows them first (QuestionFragment);
     * with none, it goes straight on.
     */
    private void showQuestionDefinitions(Reservation reservation, SendVCSForReservationActivity.Command command) {
        // Only the definitions asked at the command's times are returned; for example, an end
        // command gets only the AfterEndOfTrip questions.
        ArrayList<QuestionDefinition> questionDefinitions = CacheAdapter.getQuestionDefinitions(this, reservation.getId(),
                getQuestionAskTimes(command));
        if (questionDefinitions.isEmpty()) {
            onQuestionsAnswered(new ArrayList<QuestionDefinitionAdapter.QuestionAnswerTemp>());
        } else {
            startAccessActivity(reservation, command, questionDefinitions);
        }
    }

    /**
     * A start asks both before-PIN and before-key-withdrawal questions; every other command asks
     * the after-trip ones.
     */
    private ArrayList<QuestionAskTime> getQuestionAskTimes(SendVCSForReservationActivity.Command command) {
        ArrayList<QuestionAskTime> times = new ArrayList<>();
        if (command == SendVCSForReservationActivity.Command.start) {
            times.add(QuestionAskTime.BeforeInputOfPin);
            times.add(QuestionAskTime.BeforeKeyWithdrawal);
        } else {
            times.add(QuestionAskTime.AfterEndOfTrip);
        }
        return times;
    }

    protected void onQuestionDefinitionsLoadingFailed() {
        onQuestionsAnswered(new ArrayList<QuestionDefinitionAdapter.QuestionAnswerTemp>());
    }

    /**
     * Nothing (more) to ask: opens or closes the vehicle. Without a start or end under way, the
     * command follows the reservation's state (an opened vehicle is closed).
     */
    @Override
    public void onQuestionsAnswered(ArrayList<QuestionDefinitionAdapter.QuestionAnswerTemp> result) {
        // The saved start or end wins; otherwise the screen's own reservation is used.
        Reservation reservation = accessReservation != null ? accessReservation : getReservation();
        SendVCSForReservationActivity.Command command = accessCommand;
        if (command == null) {
            // The vehicle counts as opened according to the reservation and its last SmartAccess
            // result; an opened vehicle gets end, any other gets start.
            command = Tools.isItemOpened(reservation, CacheAdapter.loadLastSmartAccessCommandResult(reservation))
                    ? SendVCSForReservationActivity.Command.end : SendVCSForReservationActivity.Command.start;
        }
        // Passing no questions makes the access screen act at once.
        startAccessActivity(reservation, command, new ArrayList<QuestionDefinition>());
    }

    private void startAccessActivity(Reservation reservation, SendVCSForReservationActivity.Command command,
                                     ArrayList<QuestionDefinition> questionDefinitions) {
        // Cleared before the screen starts, so a later onQuestionsAnswered does not reuse this
        // start or end.
        accessReservation = null;
        accessCommand = null;
        Intent intent = new Intent(this, shouldUseSmartAccess(reservation) ? SmartAccessActivity.class : SendVCSForReservationActivity.class);
        intent.putExtra(SendVCSForReservationActivity.EXTRA_DATA, new QuestionActivityDataWrapper(reservation, command, questionDefinitions));
        startActivityForResult(intent, REQUEST_ACCESS_DEVICE);
        useNextTransition();
    }

    /**
     * SmartAccess when the configuration turns it on and the device can do it: by GSM, or by
     * Bluetooth when the device has it.
     */
    private boolean shouldUseSmartAccess(Reservation reservation) {
        ReservationConfiguration reservationConfiguration = getRuntimeConfiguration().getReservationConfiguration();
        DeviceCapabilities deviceCapabilities = reservation.getDeviceCapabilities();
        // Without the configuration switch, capabilities or SmartAccess compatibility, the virtual
        // card swipe screen is used.
        if (!reservationConfiguration.shouldUseSmartAccess() || deviceCapabilities == null
                || !deviceCapabilities.isSmartAccessCompatible()) {
            return false;
        }
        // GSM needs only the configuration switch, while Bluetooth also needs the device to have
        // Bluetooth.
        return reservationConfiguration.getUseSmartAccessGSM()
                || (reservationConfiguration.getUseSmartAccessBLE() && deviceCapabilities.hasBluetooth());
    }

    // endregion
}
