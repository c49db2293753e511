/*
 * Static helpers for the booking app's Android screens, with no mutable state. They turn dates,
 * periods, distances, money and fuel levels into localized strings. They pick or draw map marker
 * bitmaps for locations, items and clusters, using available-item counts filtered by a MapFilter.
 * They derive an InternalUsageState for a reservation from the server state, the clock and the
 * last smart access command, then map that state to strings and colours. Most text is built
 * through messageFormat so apostrophes in resource patterns survive, and several methods read
 * runtime configuration from an AbstractWebserviceActivity, so a plain Context is not enough for
 * them.
 */
package com.zendavio.basebookingapp.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.google.maps.android.clustering.Cluster;
import com.zendavio.androidtools.GeneralTools;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.configurations.AdditionalContent;
import com.zendavio.basebookingapp.configurations.MapConfiguration;
import com.zendavio.basebookingapp.enums.InternalUsageState;
import com.zendavio.basebookingapp.fragments.AbstractMapFragment;
import com.zendavio.cocosoftrestapi.entities.CostEstimate;
import com.zendavio.cocosoftrestapi.entities.Item;
import com.zendavio.cocosoftrestapi.entities.MapElement;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.entities.ReservationOffer;
import com.zendavio.cocosoftrestapi.entities.c2_25.PriceInfo;
import com.zendavio.cocosoftrestapi.entities.c2_29.ItemsByCategory;
import com.zendavio.cocosoftrestapi.entities.smart_access.SmartAccessCommandResult;
import com.zendavio.cocosoftrestapi.enums.CheckResult;
import com.zendavio.cocosoftrestapi.enums.CheckResultType;
import com.zendavio.cocosoftrestapi.enums.MapElementType;
import com.zendavio.cocosoftrestapi.enums.ReservationShorteningType;
import com.zendavio.cocosoftrestapi.enums.UsageStateType;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessCommand;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessResult;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DurationFieldType;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * Tools helperclass
 *
 */
public class Tools {

    /**
     * Separator between fields of the analytics string built by getAnalyticsStringForOffer; empty
     * fields still emit it so every column keeps its position.
     */
    public static final String EVENT_LABEL_VALUE_DELIMITER = ";";

    /**
     * Builds a new Joda formatter on each call from localized unit words, printing days, hours and
     * minutes with singular or plural suffixes and the localized "and" between fields, e.g. 1 day,
     * 2 hours, 5 minutes prints as day, hour and minute parts joined by that word.
     */
    public static PeriodFormatter getPeriodFormatter(Context context) {
        PeriodFormatter periodFormatter = new PeriodFormatterBuilder()
                .appendDays()
                .appendSuffix(" " + context.getString(R.string.day),
                        " " + context.getString(R.string.days))
                .appendSeparator(" " + context.getString(R.string.and) + " ")
                .appendHours()
                .appendSuffix(" " + context.getString(R.string.hour),
                        " " + context.getString(R.string.hours))
                .appendSeparator(" " + context.getString(R.string.and) + " ")
                .appendMinutes()
                .appendSuffix(" " + context.getString(R.string.minute),
                        " " + context.getString(R.string.minutes))
                .toFormatter();
        return periodFormatter;
    }

    /**
     * Maps a CheckResult to its error message string resource; any value not listed, such as
     * summary, yields -1, which a caller must test before passing it to getString.
     */
    public static final int getErrorStringRessourceIdForCheckResult(CheckResult cr) {
        switch (cr) {
            case beginMaximum:
                return R.string.beginmaximum;
            case beginMinimum:
                return R.string.beginminimum;
            case bookingQuotaCheck:
                return R.string.bookingquotacheck;
            case changeReservationData:
                return R.string.changereservationdata;
            case changeStartDatebackBeforeBegin:
                return R.string.changestartdatebackbeforebegin;
            case changeStartPostponeBeforeBegin:
                return R.string.changestartpostponebeforebegin;
            case changeStopDatebackAfterEnd:
                return R.string.changestopdatebackafterend;
            case changeStopDatebackBeforeBegin:
                return R.string.changestopdatebackbeforebegin;
            case changeStopPostponeAfterEnd:
                return R.string.changestoppostponeafterend;
            case changeStopPostponeBeforeBegin:
                return R.string.changestoppostponebeforebegin;
            case durationMaximum:
                return R.string.durationmaximum;
            case durationMinimum:
                return R.string.durationminimum;
            case nonMovableReservationsWillBeCancelled:
                return R.string.nonmovablereservationswillbecancelled;
            case revokeReservation:
                return R.string.revokereservation;
            case terminationDate:
                return R.string.terminationdate;
            case itemNormallyNotAllowedForCustomer:
                return R.string.itemNormallyNotAllowedForCustomer;
            default:
                return -1;
        }
    }

    /**
     * Gives the localized "today" word when the calendar falls on today, otherwise the date in the
     * device's short date format; a null calendar gives an empty string.
     */
    public static String getDateString(Calendar calendar, Context context) {
        String dateString = "";
        if (calendar != null) {
            long dateAsMiliseconds = calendar.getTime().getTime();
            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
            if (DateUtils.isToday(dateAsMiliseconds)) {
                dateString = context.getString(R.string.today);
            } else {
                dateString = dateFormat.format(dateAsMiliseconds);
            }
        }
        return dateString;
    }

    /**
     * Parses the three colour strings with Color.parseColor, which throws IllegalArgumentException
     * for a string it cannot read, then delegates to the int overload that draws the circle
     * marker.
     */
    public static Bitmap drawTextToBitmap(Context gContext, String textColor, String innerColor, String outerColor, int size, String gText) {
        return drawTextToBitmap(gContext, Color.parseColor(textColor), Color.parseColor(innerColor), Color.parseColor(outerColor), size, gText);
    }

    /**
     * Decodes a drawable resource, copies it into a mutable bitmap and draws the text centred on
     * it at 14 dp, converted to pixels through the display density.
     */
    public static Bitmap drawTextToBitmap(Context gContext, int gResId, int textColor, String gText) {
        Resources resources = gContext.getResources();
        float scale = resources.getDisplayMetrics().density;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, gResId);

        // The copy keeps the decoded bitmap's config; getConfig can return null, hence the
        // ARGB_8888 fallback below.
        android.graphics.Bitmap.Config bitmapConfig = bitmap.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);

        // 14 dp times density, e.g. density 2.0 gives 28 px text; the cast truncates fractional
        // pixels.
        paint.setTextSize((int) (14 * scale));
        paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

        // draw text to the Canvas center
        Rect bounds = new Rect();
        paint.getTextBounds(gText, 0, gText.length(), bounds);
        // Centring uses the measured text bounds: for a 100 px square and text bounds of 40 by 20
        // px, x = (100 - 40) / 2 = 30 and the baseline y = (100 + 20) / 2 = 60, so the glyphs sit
        // roughly in the middle.
        int x = (bitmap.getWidth() - bounds.width()) / 2;
        int y = (bitmap.getHeight() + bounds.height()) / 2;

        canvas.drawText(gText, x, y, paint);
        return bitmap;
    }

    /**
     * Creates a square ARGB_8888 bitmap of size dp, fills an outer circle spanning the whole
     * square, an inner circle with a third of the side as radius, and draws the text centred on
     * top. Example: size 40 at density 2 gives an 80 px square, outer radius 40 and inner radius
     * 26 after integer division.
     */
    public static Bitmap drawTextToBitmap(Context gContext, int textColor, int innerColor, int outerColor, int size, String gText) {
        Resources resources = gContext.getResources();
        float scale = resources.getDisplayMetrics().density;
        int realSize = (int) (size * scale);
        Bitmap bitmap = Bitmap.createBitmap((int) realSize, (int) realSize, android.graphics.Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        // outer circle
        Paint outerCirclePaint = new Paint();
        outerCirclePaint.setColor(outerColor);
        // Centre and radii use integer division, so odd pixel sizes truncate by half a pixel.
        canvas.drawCircle(realSize / 2, realSize / 2, realSize / 2, outerCirclePaint);

        // inner circle
        Paint innerCirclePaint = new Paint();
        innerCirclePaint.setColor(innerColor);
        canvas.drawCircle(realSize / 2, realSize / 2, realSize / 3, innerCirclePaint);

        // Text
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);

        paint.setTextSize((int) (14 * scale));
        paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

        // draw text to the Canvas center
        Rect bounds = new Rect();
        paint.getTextBounds(gText, 0, gText.length(), bounds);
        int x = (bitmap.getWidth() - bounds.width()) / 2;
        int y = (bitmap.getHeight() + bounds.height()) / 2;

        canvas.drawText(gText, x, y, paint);
        return bitmap;
    }

    /**
     * Maps numeric server success codes to error message resources; any code not listed, including
     * zero and positive codes, gives -1, so callers must check before resolving the string.
     */
    public static int getMessageResIdForSuccesscode(Context context, int successCode) {
        switch (successCode) {
            case -10205012:
                return R.string.error_message_no_item_found;
            case -10205014:
                return R.string.error_message_item_is_not_on_location_at_timespan;
            case -10205032:
                return R.string.error_message_end_time_before_start;
            case -10205033:
                return R.string.error_message_reservation_revoke_failed;
            case -10205053:
                return R.string.error_message_callcenter_comment_missing;
            case -10205054:
                return R.string.error_message_customer_has_no_insurance_paket;
            case -10205104:
                return R.string.error_message_change_insurance_when_began;
            case -10205105:
                return R.string.error_message_check_results_not_ok;
            case -10205106:
                return R.string.error_message_missing_destination;
            case -10300100:
                return R.string.error_message_no_device_found_or_item_inactive;
            case -12002009:
                return R.string.error_message_ReservationPaymentGeneralUserFault;
            case -12002010:
                return R.string.error_message_ReservationPaymentGeneralTechnicalFault;
            case -12002011:
                return R.string.error_message_ReservationPaymentUserFaultAuthorizationDeclined;
            case -12002012:
                return R.string.error_message_ReservationPaymentUserFaultCardExpired;
            case -12002013:
                return R.string.error_message_ReservationPaymentUserFaultRestrictedCard;
            case -12002014:
                return R.string.error_message_ReservationPaymentUserFaultAmountNoLongerAvailable;
            default:
                return -1;
        }
    }

    /**
     * @param amount         the amount, eg. 8.99
     * @param currencySymbol the currency symbol, eg. $
     * @return formatted amount including currency symbol, eg. $8.99
     */
    public static String formatMoneyAmount(double amount, String currencySymbol) {
        // Starts from the default-locale currency formatter so grouping, fraction digits and
        // symbol placement follow the locale, then replaces only the symbol with the caller's.
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance();
        // A new DecimalFormatSymbols takes the default locale's separators, so replacing the
        // formatter's symbols wholesale keeps locale separators while swapping in the given
        // currency symbol.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setCurrencySymbol(currencySymbol);
        formatter.setDecimalFormatSymbols(symbols);
        formatter.setDecimalSeparatorAlwaysShown(false);
        return formatter.format(amount);
    }

    /**
     * Returns the formatted straight-line distance between the two locations, or the caller's
     * fallback string unchanged when either location is null.
     */
    public static String formatDistance(AbstractWebserviceActivity context, String errorString,
                                        Location pos, Location destination) {
        if (pos != null && destination != null) {
            float distanceTo = pos.distanceTo(destination);
            errorString = formatDistance(context, distanceTo);
        }
        return errorString;
    }

    @NonNull
    public static String formatDistance(AbstractWebserviceActivity context, float distanceTo) {
        String errorString;
        // The cap is in display units, kilometres or miles, and is compared after conversion.
        int maxDisplayDistance = context.getRuntimeConfiguration().getGeneralConfiguration().getDistanceMaxValue();
        NumberFormat formatter = NumberFormat.getNumberInstance(); // uses the default locale
        if (context.getRuntimeConfiguration().getGeneralConfiguration().getUseKM()) {
            // use metric
            if (distanceTo > 100) {
                // display kilometers
                float distanceKM = distanceTo / 1000;
                if (distanceKM > maxDisplayDistance) {
                    // display max amount
                    formatter.setMaximumFractionDigits(0);
                    errorString = messageFormat(context.getString(R.string.format_distance_kilometer_over_max), formatter.format(maxDisplayDistance));
                } else {
                    // display with one decimal digit
                    formatter.setMaximumFractionDigits(1);
                    errorString = messageFormat(context.getString(R.string.format_distance_kilometer), formatter.format(distanceKM));
                }
            } else {
                // up to 100m -> display in meters
                formatter.setMaximumFractionDigits(0);
                errorString = messageFormat(context.getString(R.string.format_distance_meter), formatter.format(distanceTo));
            }
        } else {
            // use imperial
            float distanceFt = distanceTo * 3.2808f;
            if (distanceFt > 100) {
                // display miles
                float distanceMiles = distanceFt * 0.00018939f;
                if (distanceMiles > maxDisplayDistance) {
                    // display max amount
                    formatter.setMaximumFractionDigits(0);
                    errorString = messageFormat(context.getString(R.string.format_distance_miles_over_max), formatter.format(maxDisplayDistance));
                } else {
                    // display with one decimal digit
                    formatter.setMaximumFractionDigits(1);
                    errorString = messageFormat(context.getString(R.string.format_distance_miles), formatter.format(distanceMiles));
                }
            } else {
                formatter.setMaximumFractionDigits(0);
                errorString = messageFormat(context.getString(R.string.format_distance_feet), formatter.format(distanceFt));
            }
        }
        return errorString;
    }

    @NonNull
    public static String formatMileage(AbstractWebserviceActivity context, double distanceTo) {
        String errorString;
        NumberFormat formatter = NumberFormat.getNumberInstance(); // uses the default locale
        if (context.getRuntimeConfiguration().getGeneralConfiguration().getUseKM()) {
            // use metric
            if (distanceTo > 100) {
                // display kilometers
                // display with one decimal digit
                formatter.setMaximumFractionDigits(1);
                errorString = messageFormat(context.getString(R.string.format_distance_kilometer), formatter.format(distanceTo / 1000));
            } else {
                // up to 100m -> display in meters
                formatter.setMaximumFractionDigits(0);
                errorString = messageFormat(context.getString(R.string.format_distance_meter), formatter.format(distanceTo));
            }
        } else {
            // use imperial
            float distanceFt = (float) (distanceTo * 3.2808f);
            if (distanceFt > 100) {
                // display miles
                // display with one decimal digit
                formatter.setMaximumFractionDigits(1);
                errorString = messageFormat(context.getString(R.string.format_distance_miles), formatter.format(distanceFt * 0.00018939f));
            } else {
                formatter.setMaximumFractionDigits(0);
                errorString = messageFormat(context.getString(R.string.format_distance_feet), formatter.format(distanceFt));
            }
        }
        return errorString;
    }

    /**
     * Builds the from-until text. The start always shows its date (today, tomorrow or the medium
     * date) plus the time. The end shows only its time when it falls on the same day as the start,
     * otherwise date and time. Both parts are inserted into the time_span_string pattern.
     */
    public static String getStringForTimePeriod(Context context, Date from, Date until) {
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);

        String fromString = formatDateOnly(context, from);
        fromString = fromString + " " + timeFormat.format(from);

        String untilString = "";
        if (!GeneralTools.isSameDay(from, until)) {
            untilString = untilString + formatDateOnly(context, until) + " ";
        }
        untilString = untilString + timeFormat.format(until);
        return messageFormat(context.getString(R.string.time_span_string), fromString, untilString);
    }

    /**
     * Builds the item's subtitle. The licence plate comes first unless the name already contains
     * it. Fuel and price notes are joined by ", ". The notes stand alone when there is no plate,
     * otherwise they follow the plate in parentheses, giving plate (fuel, price).
     */
    public static String formatAddInfoForItem(AbstractWebserviceActivity context, Item item, PriceInfo priceInfo, String currencySymbol, CostEstimate bookingIncentiveCostEstimate) {
        final String SEPARATOR = ", ";
        String result = "";

        ArrayList<String> addInfoList = new ArrayList<String>();
        // The null check must come first because shouldLicensePlateBeVisible lower-cases the
        // plate.
        if (item.getLicencePlate() != null && shouldLicensePlateBeVisible(item)) {
            result = result + item.getLicencePlate();
        }
        String fuelLevelString = interpretFuelLevel(context, item);
        if (fuelLevelString != null) {
            addInfoList.add(messageFormat(context.getString(R.string.fuelled), fuelLevelString));
        }
        if (priceInfo != null) {
            addInfoList.add(messageFormat(context.getString(R.string.price_from_x), priceInfo.getPreferredTotalText()));
        }
        // Both price notes use the same price_from_x pattern, so passing both priceInfo and a cost
        // estimate produces two price notes in the list.
        if (bookingIncentiveCostEstimate != null) {
            addInfoList.add(messageFormat(context.getString(R.string.price_from_x), formatMoneyAmount(bookingIncentiveCostEstimate.getTotal(), currencySymbol)));
        }

        if (!addInfoList.isEmpty()) {
            if (result.isEmpty()) {
                result = TextUtils.join(SEPARATOR, addInfoList);
            } else {
                result += " (" + TextUtils.join(SEPARATOR, addInfoList) + ")";
            }
        }
        return result;
    }

    /**
     * Picks a location marker icon. -1 (count unknown) uses the home marker, 0 to 9 use numbered
     * icons, and any other value, including counts over 9 and negatives below -1, uses the 9+
     * icon; passive selects the _selected variant.
     */
    public static BitmapDescriptor getDescriptorForLocation(boolean passive, int numberOfAvailableItems) {
        BitmapDescriptor bmd;
        switch (numberOfAvailableItems) {
            case -1:
                bmd = passive ? BitmapDescriptorFactory.fromResource(R.drawable.map_home_marker_selected) : BitmapDescriptorFactory.fromResource(R.drawable.map_home_marker);
                break;
            case 0:
                bmd = passive ? BitmapDescriptorFactory.fromResource(R.drawable.base0_selected) : BitmapDescriptorFactory.fromResource(R.drawable.base0);
                break;
            case 1:
                bmd = passive ? BitmapDescriptorFactory.fromResource(R.drawable.base1_selected) : BitmapDescriptorFactory.fromResource(R.drawable.base1);
                break;
            case 2:
                bmd = passive ? BitmapDescriptorFactory.fromResource(R.drawable.base2_selected) : BitmapDescriptorFactory.fromResource(R.drawable.base2);
                break;
            case 3:
                bmd = passive ? BitmapDescriptorFactory.fromResource(R.drawable.base3_selected) : BitmapDescriptorFactory.fromResource(R.drawable.base3);
                break;
            case 4:
                bmd = passive ? BitmapDescriptorFactory.fromResource(R.drawable.base4_selected) : BitmapDescriptorFactory.fromResource(R.drawable.base4);
                break;
            case 5:
                bmd = passive ? BitmapDescriptorFactory.fromResource(R.drawable.base5_selected) : BitmapDescriptorFactory.fromResource(R.drawable.base5);
                break;
            case 6:
                bmd = passive ? BitmapDescriptorFactory.fromResource(R.drawable.base6_selected) : BitmapDescriptorFactory.fromResource(R.drawable.base6);
                break;
            case 7:
                bmd = passive ? BitmapDescriptorFactory.fromResource(R.drawable.base7_selected) : BitmapDescriptorFactory.fromResource(R.drawable.base7);
                break;
            case 8:
                bmd = passive ? BitmapDescriptorFactory.fromResource(R.drawable.base8_selected) : BitmapDescriptorFactory.fromResource(R.drawable.base8);
                break;
            case 9:
                bmd = passive ? BitmapDescriptorFactory.fromResource(R.drawable.base9_selected) : BitmapDescriptorFactory.fromResource(R.drawable.base9);
                break;
            default:
                bmd = passive ? BitmapDescriptorFactory.fromResource(R.drawable.base9more_selected) : BitmapDescriptorFactory.fromResource(R.drawable.base9more);
                break;
        }
        return bmd;
    }

    /**
     * Sums the filtered availability of every element in the cluster; an element whose count is
     * unknown contributes -1, so a cluster of two such elements sums to -2.
     */
    public static int getAvailableItemsOfCluster(Cluster<MapElement> cluster, MapFilter mapFilter) {
        int availableItems = 0;
        for (MapElement mapElement : cluster.getItems()) {
            availableItems += getNumberOfAvailableItemsFiltered(mapFilter, mapElement);
        }
        return availableItems;
    }

    public static BitmapDescriptor getDescriptorForCluster(Cluster<MapElement> cluster, AbstractMapFragment abstractMapFragment) {
        return getDescriptorForCluster(getAvailableItemsOfCluster(cluster, abstractMapFragment.getMapFilter()), abstractMapFragment);
    }

    /**
     * When configured to paint markers, draws a circle bitmap with the reserved colours for a sum
     * of 0 and the free colours for any other sum, negative ones included, showing the number only
     * if showSize is set. Otherwise it falls back to the prebuilt numbered cluster images.
     */
    public static BitmapDescriptor getDescriptorForCluster(int cluster, AbstractMapFragment abstractMapFragment) {
        MapConfiguration mapConfiguration = abstractMapFragment.getRuntimeConfiguration().getMapConfiguration();
        if (mapConfiguration.getPaintClusterMarker()) {
            // draw marker
            if (cluster == 0) {
                // no available, reserved item
                Bitmap bitmap = drawTextToBitmap(abstractMapFragment.getParent(),
                        mapConfiguration.getClusterMarkerReservedTextColor(),
                        mapConfiguration.getClusterMarkerReservedInnerColor(),
                        mapConfiguration.getClusterMarkerReservedOuterColor(),
                        mapConfiguration.getClusterMarkerSize(),
                        mapConfiguration.getClusterMarkerShowSize() ? "" + cluster : "");
                return BitmapDescriptorFactory.fromBitmap(bitmap);
            } else {
                Bitmap bitmap = drawTextToBitmap(abstractMapFragment.getParent(),
                        mapConfiguration.getClusterMarkerFreeTextColor(),
                        mapConfiguration.getClusterMarkerFreeInnerColor(),
                        mapConfiguration.getClusterMarkerFreeOuterColor(),
                        mapConfiguration.getClusterMarkerSize(),
                        mapConfiguration.getClusterMarkerShowSize() ? "" + cluster : "");
                return BitmapDescriptorFactory.fromBitmap(bitmap);
            }
        } else {
            return getImageDescriptorForCluster(cluster);
        }
    }

    /**
     * Sums 0 to 9 map to numbered images; any other value, including negative sums, maps to
     * cluster9more.
     */
    private static BitmapDescriptor getImageDescriptorForCluster(int cluster) {
        switch (cluster) {
            case 0:
                return BitmapDescriptorFactory.fromResource(R.drawable.cluster0);
            case 1:
                return BitmapDescriptorFactory.fromResource(R.drawable.cluster1);
            case 2:
                return BitmapDescriptorFactory.fromResource(R.drawable.cluster2);
            case 3:
                return BitmapDescriptorFactory.fromResource(R.drawable.cluster3);
            case 4:
                return BitmapDescriptorFactory.fromResource(R.drawable.cluster4);
            case 5:
                return BitmapDescriptorFactory.fromResource(R.drawable.cluster5);
            case 6:
                return BitmapDescriptorFactory.fromResource(R.drawable.cluster6);
            case 7:
                return BitmapDescriptorFactory.fromResource(R.drawable.cluster7);
            case 8:
                return BitmapDescriptorFactory.fromResource(R.drawable.cluster8);
            case 9:
                return BitmapDescriptorFactory.fromResource(R.drawable.cluster9);
            default:
                return BitmapDescriptorFactory.fromResource(R.drawable.cluster9more);
        }
    }

    public static BitmapDescriptor getDescriptorForItem(boolean selected) {
        return selected ? BitmapDescriptorFactory.fromResource(R.drawable.single_base_selected) : BitmapDescriptorFactory.fromResource(R.drawable.single_base);
    }

    public static BitmapDescriptor getDescriptorForEVItem(boolean selected) {
        return selected ? BitmapDescriptorFactory.fromResource(R.drawable.single_base_ev_selected) : BitmapDescriptorFactory.fromResource(R.drawable.single_base_ev);
    }

    /**
     * Counts the available items at a map element after applying the filter. Hidden categories are
     * skipped. With per-category data, EV and non-EV counts are added only when the filter shows
     * that kind. Otherwise the string-keyed category count map is used. An element count of -1
     * returns -1 untouched, and any exception falls back to the unfiltered count. Example:
     * category 3 with 2 EV and 1 non-EV, category 5 hidden, EVs shown and combustors hidden gives
     * 2.
     */
    public static int getNumberOfAvailableItemsFiltered(MapFilter mapFilter, MapElement mapElement) {
        int numberOfAvailableItems = -1;
        if (mapElement.getNumberOfAvailableItems() != -1) {
            try {
                numberOfAvailableItems = 0;
                if (mapElement.getItemsByCategoryCount() != null) {
                    for (ItemsByCategory itemsByCategory : mapElement.getItemsByCategoryCount()) {
                        if (!mapFilter.getHiddenCategories().contains(itemsByCategory.getCategory())) {
                            if (mapFilter.isShowEVs()) {
                                numberOfAvailableItems += itemsByCategory.getAvailableEv();
                            }
                            if (mapFilter.isShowCombustors()) {
                                numberOfAvailableItems += itemsByCategory.getAvailableNotEv();
                            }
                        }
                    }
                } else {
                    for (Map.Entry<String, Integer> entry : mapElement.getAvailableCategoryItemCounts().entrySet()) {
                        // Integer.valueOf throws NumberFormatException on a non-numeric key, which
                        // the catch below turns into the unfiltered element count.
                        if (!mapFilter.getHiddenCategories().contains(Integer.valueOf(entry.getKey()))) {
                            numberOfAvailableItems += entry.getValue();
                        }
                    }
                }
            } catch (Exception e) {
                numberOfAvailableItems = mapElement.getNumberOfAvailableItems();
            }
        }
        return numberOfAvailableItems;
    }

    /**
     * The keymanager icon wins over everything. Item elements get the EV icon only when
     * specialEVIcon is set and the representative item is electric, otherwise the plain item icon.
     * Every other element type gets the location icon chosen by its filtered count.
     */
    public static BitmapDescriptor getDescriptorForMapElement(MapElement mapElement, MapFilter mapFilter, boolean passive, boolean isKeymanager, boolean specialEVIcon) {
        Log.e("Test", "Test " + specialEVIcon);
        return isKeymanager ? getDescriptorForKeymanager(passive) :
                mapElement.getType() == MapElementType.Item ? specialEVIcon && mapElement.getRepresentativeItem().getElectric() ?
                        getDescriptorForEVItem(passive) : getDescriptorForItem(passive) : getDescriptorForLocation(passive, getNumberOfAvailableItemsFiltered(mapFilter, mapElement));
    }

    private static BitmapDescriptor getDescriptorForKeymanager(boolean passive) {
        return passive ? BitmapDescriptorFactory.fromResource(R.drawable.keymanager_map_marker_selected) : BitmapDescriptorFactory.fromResource(R.drawable.keymanager_map_marker);
    }

    /**
     * Evaluated at the current time; true for either ended state, whether or not the reservation
     * was ever used.
     */
    public static boolean isReservationOver(Reservation reservation, SmartAccessCommandResult lastSmartAccessCommandResult) {
        InternalUsageState realUsageStateForReservation = getRealUsageStateForReservation(reservation, DateTime.now(), lastSmartAccessCommandResult);
        return realUsageStateForReservation == InternalUsageState.HasBeenUsedAndUsageIsEnded
                || realUsageStateForReservation == InternalUsageState.HasNeverBeenUsedAndUsageTimeIsOver;
    }

    /**
     * True only for CurrentlyInUse and CurrentlyInUseAndDelayed; isItemClosed is the exact
     * negation, so every other state, Upcoming included, counts as closed.
     */
    public static boolean isItemOpened(Reservation reservation, SmartAccessCommandResult lastSmartAccessCommandResult) {
        InternalUsageState usageState = getRealUsageStateForReservation(reservation, new DateTime(), lastSmartAccessCommandResult);
        return usageState == InternalUsageState.CurrentlyInUse || usageState == InternalUsageState.CurrentlyInUseAndDelayed;
    }

    public static boolean isItemClosed(Reservation reservation, SmartAccessCommandResult lastSmartAccessCommandResult) {
        return !isItemOpened(reservation, lastSmartAccessCommandResult);
    }

    /**
     * Empty string when the state has no message resource.
     */
    public static String getMessageForUsageState(Context context, InternalUsageState usageStateType) {
        int messageForUsageStateId = getMessageIdForUsageState(usageStateType);
        return messageForUsageStateId != -1 ? context.getString(messageForUsageStateId) : "";
    }

    /**
     * A smart access result counts only if present, not Unknown and not older than the
     * reservation's received-information timestamp; a missing timestamp lets it count. BeginTrip
     * then means in use. Any other command means ended after the until time, or when the
     * reservation shortens after trips and the result reports it was used; otherwise used before.
     * Without a usable result and past the until time, NotInUseYet becomes never-used with no
     * result at all, or ended with a stale one, and used before becomes ended.
     */
    public static InternalUsageState getRealUsageStateForReservation(Reservation reservation, DateTime now, SmartAccessCommandResult lastSmartAccessCommandResult) {
        if (lastSmartAccessCommandResult != null &&
                lastSmartAccessCommandResult.getSmartAccessResult() != SmartAccessResult.Unknown &&
                (reservation.getReceivedInformationTimestampUtc() == null || !reservation.getReceivedInformationTimestampUtc().isAfter(lastSmartAccessCommandResult.getExecutionTimeUtc()))) {
            // We have a smartAccessCommandResult that is not older than the info in the reservation
            if (lastSmartAccessCommandResult.getCommand() == SmartAccessCommand.BeginTrip) {
                return reservation.getUsageState() == UsageStateType.CurrentlyInUseAndDelayed ? InternalUsageState.CurrentlyInUseAndDelayed : InternalUsageState.CurrentlyInUse;
            } else {
                if (reservation.getUsageState() == UsageStateType.CurrentlyNotUsedButHasAlreadyBeenUsedBefore) {
                    // The server already reports used before, so the reservation counts as ended
                    // only once now is strictly past the until time.
                    return now.isAfter(reservation.getUntilUtc()) ? InternalUsageState.HasBeenUsedAndUsageIsEnded : InternalUsageState.CurrentlyNotUsedButHasAlreadyBeenUsedBefore;
                } else if (reservation.getUntilUtc().isBefore(now) || (reservation.getBehaviour() != null && reservation.getBehaviour().getShorteningAfterTripFinished() != null && reservation.getBehaviour().getShorteningAfterTripFinished() != ReservationShorteningType.NoShortening && lastSmartAccessCommandResult.isReservationWasUsed())) {
                    return InternalUsageState.HasBeenUsedAndUsageIsEnded;
                } else {
                    return InternalUsageState.CurrentlyNotUsedButHasAlreadyBeenUsedBefore;
                }
            }
        } else { // We don't have a newer SmartAccessResult or we haven't received any SmartAccessResult
            // now equal to the until time is not after it, so that instant still falls through to
            // defineItemUsageMode.
            if (now.isAfter(reservation.getUntilUtc())) {
                if (reservation.getUsageState() == UsageStateType.NotInUseYet) {
                    if (lastSmartAccessCommandResult == null) {
                        return InternalUsageState.HasNeverBeenUsedAndUsageTimeIsOver;
                    } else {
                        // We haven't received the notification that the usageState has changed. -> Assume the trip was used
                        return InternalUsageState.HasBeenUsedAndUsageIsEnded;
                    }
                } else if (reservation.getUsageState() == UsageStateType.CurrentlyNotUsedButHasAlreadyBeenUsedBefore) {
                    return InternalUsageState.HasBeenUsedAndUsageIsEnded;
                }
            }
            // Also reached after the until time for other server states such as CurrentlyInUse,
            // which defineItemUsageMode maps through unchanged once the start or opening time has
            // passed.
            return defineItemUsageMode(reservation, now);
        }
    }

    /**
     * With behaviour data, Upcoming lasts until the time the car can be opened, then the server
     * state is mapped. Without it, a NotInUseYet reservation is Upcoming until 15 minutes before
     * start and NotInUseYet within them. Example: start 10:00 gives NotInUseYet at 09:50 and
     * Upcoming at 09:40. At exactly 09:45 it is still Upcoming because isAfter is strict.
     */
    private static InternalUsageState defineItemUsageMode(Reservation reservation, DateTime now) {
        if (reservation.getBehaviour() != null) {
            if (now.isBefore(reservation.getBehaviour().getUtcTimeWhenCarCanBeOpened())) {
                return InternalUsageState.Upcoming;
            } else {
                return mapToInternalUsageState(reservation.getUsageState());
            }
        } else {
            DateTime reservationStart = reservation.getFromUtc();
            if (now.isBefore(reservationStart) && reservation.getUsageState() == UsageStateType.NotInUseYet) {
                if (now.isAfter(reservationStart.minusMinutes(15))) {
                    return InternalUsageState.NotInUseYet;
                } else {
                    return InternalUsageState.Upcoming;
                }
            } else {
                return mapToInternalUsageState(reservation.getUsageState());
            }
        }
    }

    /**
     * One-to-one mapping by name; a server value not listed leaves null, and a null argument makes
     * the enum switch throw NullPointerException.
     */
    private static InternalUsageState mapToInternalUsageState(UsageStateType usageState) {
        InternalUsageState internalUsageState = null;
        switch (usageState) {
            case NotInUseYet:
                internalUsageState = InternalUsageState.NotInUseYet;
                break;
            case CurrentlyInUse:
                internalUsageState = InternalUsageState.CurrentlyInUse;
                break;
            case CurrentlyInUseAndDelayed:
                internalUsageState = InternalUsageState.CurrentlyInUseAndDelayed;
                break;
            case CurrentlyNotUsedButHasAlreadyBeenUsedBefore:
                internalUsageState = InternalUsageState.CurrentlyNotUsedButHasAlreadyBeenUsedBefore;
                break;
            case HasNeverBeenUsedAndUsageTimeIsOver:
                internalUsageState = InternalUsageState.HasNeverBeenUsedAndUsageTimeIsOver;
                break;
            case HasBeenUsedAndUsageIsEnded:
                internalUsageState = InternalUsageState.HasBeenUsedAndUsageIsEnded;
                break;
        }
        return internalUsageState;
    }

    public static String getMessageForUsageStateDesc(Context context, InternalUsageState usageStateType) {
        int messageForUsageStateDescId = getMessageIdForUsageStateDesc(usageStateType);
        return messageForUsageStateDescId != -1 ? context.getString(messageForUsageStateDescId) : "";
    }

    /**
     * Resolves the background colour for the state; an unlisted value returns -1, which as an ARGB
     * int is opaque white.
     */
    public static int getBackColorForUsageState(Context context, InternalUsageState usageStateType) {
        switch (usageStateType) {
            case Upcoming:
                return context.getResources().getColor(R.color.reservation_usage_state_upcoming_back);
            case NotInUseYet:
                return context.getResources().getColor(R.color.reservation_usage_state_not_in_use_yet_back);
            case CurrentlyInUse:
                return context.getResources().getColor(R.color.reservation_usage_state_currently_in_use_back);
            case CurrentlyInUseAndDelayed:
                return context.getResources().getColor(R.color.reservation_usage_state_currently_in_use_and_delayed_back);
            case CurrentlyNotUsedButHasAlreadyBeenUsedBefore:
                return context.getResources().getColor(R.color.reservation_usage_state_currently_not_used_but_was_used_before_back);
            case HasNeverBeenUsedAndUsageTimeIsOver:
                return context.getResources().getColor(R.color.reservation_usage_state_currently_has_never_been_used_and_usage_time_is_over_back);
            case HasBeenUsedAndUsageIsEnded:
                return context.getResources().getColor(R.color.reservation_usage_state_currently_has_been_used_and_usage_is_ended_back);
            default:
                return -1;
        }
    }

    /**
     * Foreground counterpart of getBackColorForUsageState, with the same -1 result for unlisted
     * states.
     */
    public static int getFrontColorForUsageState(Context context, InternalUsageState usageStateType) {
        switch (usageStateType) {
            case Upcoming:
                return context.getResources().getColor(R.color.reservation_usage_state_upcoming_front);
            case NotInUseYet:
                return context.getResources().getColor(R.color.reservation_usage_state_not_in_use_yet_front);
            case CurrentlyInUse:
                return context.getResources().getColor(R.color.reservation_usage_state_currently_in_use_front);
            case CurrentlyInUseAndDelayed:
                return context.getResources().getColor(R.color.reservation_usage_state_currently_in_use_and_delayed_front);
            case CurrentlyNotUsedButHasAlreadyBeenUsedBefore:
                return context.getResources().getColor(R.color.reservation_usage_state_currently_not_used_but_was_used_before_front);
            case HasNeverBeenUsedAndUsageTimeIsOver:
                return context.getResources().getColor(R.color.reservation_usage_state_currently_has_never_been_used_and_usage_time_is_over_front);
            case HasBeenUsedAndUsageIsEnded:
                return context.getResources().getColor(R.color.reservation_usage_state_currently_has_been_used_and_usage_is_ended_front);
            default:
                return -1;
        }
    }

    /**
     * Short label resource for the state, or -1, which getMessageForUsageState turns into an empty
     * string.
     */
    public static int getMessageIdForUsageState(InternalUsageState usageStateType) {
        switch (usageStateType) {
            case Upcoming:
                return R.string.reservation_usage_state_upcoming;
            case NotInUseYet:
                return R.string.reservation_usage_state_not_in_use_yet;
            case CurrentlyInUse:
                return R.string.reservation_usage_state_currently_in_use;
            case CurrentlyInUseAndDelayed:
                return R.string.reservation_usage_state_currently_in_use_and_delayed;
            case CurrentlyNotUsedButHasAlreadyBeenUsedBefore:
                return R.string.reservation_usage_state_currently_not_used_but_was_used_before;
            case HasNeverBeenUsedAndUsageTimeIsOver:
                return R.string.reservation_usage_state_currently_has_never_been_used_and_usage_time_is_over;
            case HasBeenUsedAndUsageIsEnded:
                return R.string.reservation_usage_state_currently_has_been_used_and_usage_is_ended;
            default:
                return -1;
        }
    }

    /**
     * Longer description resource for the state, or -1, which getMessageForUsageStateDesc turns
     * into an empty string.
     */
    public static int getMessageIdForUsageStateDesc(InternalUsageState usageStateType) {
        switch (usageStateType) {
            case Upcoming:
                return R.string.reservation_usage_state_upcoming_desc;
            case NotInUseYet:
                return R.string.reservation_usage_state_not_in_use_yet_desc;
            case CurrentlyInUse:
                return R.string.reservation_usage_state_currently_in_use_desc;
            case CurrentlyInUseAndDelayed:
                return R.string.reservation_usage_state_currently_in_use_and_delayed_desc;
            case CurrentlyNotUsedButHasAlreadyBeenUsedBefore:
                return R.string.reservation_usage_state_currently_not_used_but_was_used_before_desc;
            case HasNeverBeenUsedAndUsageTimeIsOver:
                return R.string.reservation_usage_state_currently_has_never_been_used_and_usage_time_is_over_desc;
            case HasBeenUsedAndUsageIsEnded:
                return R.string.reservation_usage_state_currently_has_been_used_and_usage_is_ended_desc;
            default:
                return -1;
        }
    }

    /**
     * Copies only latitude and longitude into a Location with an empty provider name, so
     * distanceTo works on it.
     */
    public static Location latLngToLocation(LatLng latLng) {
        Location location = new Location("");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }

    public static LatLng locationToLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public static String formatDateOnly(Context context, Date date) {
        return formatDateOnly(context, new DateTime(date));
    }

    /**
     * Today and tomorrow get their resource words, and other dates use the device's medium date
     * format. Tomorrow is now plus one day, matched against the date with GeneralTools.isSameDay.
     */
    public static String formatDateOnly(Context context, DateTime date) {
        DateTime dateMorrow = DateTime.now().plusDays(1);
        if (DateUtils.isToday(date.getMillis())) {
            return context.getString(R.string.today);
        } else if (GeneralTools.isSameDay(dateMorrow.toDate(), date.toDate())) {
            return context.getString(R.string.tomorrow);
        } else {
            DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
            return dateFormat.format(date.toDate());
        }
    }

    /**
     * Same as formatDateOnly, but days other than today and tomorrow use the short numeric date
     * format.
     */
    public static String formatShortDateOnly(Context context, DateTime date) {
        DateTime dateMorrow = DateTime.now().plusDays(1);
        if (DateUtils.isToday(date.getMillis())) {
            return context.getString(R.string.today);
        } else if (GeneralTools.isSameDay(dateMorrow.toDate(), date.toDate())) {
            return context.getString(R.string.tomorrow);
        } else {
            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
            return dateFormat.format(date.toDate());
        }
    }

    /**
     * getTimeFormat follows the device's 12 or 24 hour setting.
     */
    public static String formatTimeOnly(Context context, DateTime time) {
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        return timeFormat.format(time.toDate());

    }

    public static String formatShortDateAndTime(Context context, Date date) {
        return formatShortDateAndTime(context, new DateTime(date));
    }

    /**
     * Short date and time joined by a space, e.g. an hour from now prints the today word followed
     * by the time.
     */
    public static String formatShortDateAndTime(Context context, DateTime date) {
        return Tools.formatShortDateOnly(context, date) + " " + Tools.formatTimeOnly(context, date);
    }

    /**
     * Normalizes the period to days, hours and minutes before printing, so 90 minutes prints as 1
     * hour and 30 minutes. When Joda cannot express the period in those fields it throws
     * UnsupportedOperationException, and the durationmaximum message is returned instead.
     */
    public static String formatPeriod(Context context, Period period) {
        String totalTimeForBookingSpan;
        try {
            totalTimeForBookingSpan = getPeriodFormatter(context).print(period.normalizedStandard(
                    PeriodType.forFields(new DurationFieldType[]{DurationFieldType.days(), DurationFieldType
                            .hours(), DurationFieldType.minutes()})));
        } catch (UnsupportedOperationException e) {
            totalTimeForBookingSpan = context.getString(R.string.durationmaximum);
        }
        return totalTimeForBookingSpan;
    }

    /**
     * When the raw days, hours and minutes are all positive, shortens to "> N" plus the day word,
     * e.g. 2 days 3 hours 5 minutes prints as > 2 with the plural word. The test reads the fields
     * before normalizing, so 50 hours 5 minutes with zero days takes the full path and prints as 2
     * days and 2 hours and 5 minutes.
     */
    public static String formatPeriodEllipsis(Context context, Period period) {
        String totalTimeForBookingSpan;
        try {
            if (period.getDays() > 0 && period.getHours() > 0 && period.getMinutes() > 0) {
                // The day count is an Integer argument, so MessageFormat applies locale number
                // formatting to it.
                totalTimeForBookingSpan = messageFormat("> {0} {1}", period.getDays(),
                        period.getDays() == 1 ? context.getString(R.string.day) : context.getString(R.string.days));
            } else {
                totalTimeForBookingSpan = getPeriodFormatter(context).print(period
                        .normalizedStandard(PeriodType.forFields(new DurationFieldType[]{DurationFieldType
                                .days(), DurationFieldType.hours(), DurationFieldType
                                .minutes()})));
            }
        } catch (UnsupportedOperationException e) {
            totalTimeForBookingSpan = context.getString(R.string.durationmaximum);
        }
        return totalTimeForBookingSpan;
    }

    @NonNull
    public static Timepoint[] createTimepointArray(final int qUnit) {
        ArrayList<Timepoint> timepointArrayList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            for (int j = 0; j < 60; j += qUnit) {
                timepointArrayList.add(new Timepoint(i, j));
            }
        }
        return timepointArrayList.toArray(new Timepoint[timepointArrayList.size()]);
    }

    /**
     * Reads an asset into a UTF-8 string, sizing the buffer from available() and reading once; any
     * IOException, such as a missing file, returns null.
     */
    public static String loadAssetJSONString(Context context, String filename) {
        String json = null;
        try {

            InputStream is = context.getAssets().open(filename);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            return null;
        }
        return json;

    }

    /**
     * The default label sits before URL so any unlisted type falls through to the URL icons;
     * isForMenu selects the menu variants.
     */
    public static int getDrawableResForAdditionalContent(AdditionalContent additionalContent, boolean isForMenu) {
        int drawableRes;
        switch (additionalContent.getType()) {
            default:
            case URL:
                drawableRes = isForMenu ? R.drawable.ic_menu_add_cont_url : R.drawable.ic_additional_content_url;
                break;
            case EMAIL:
                drawableRes = isForMenu ? R.drawable.ic_menu_add_cont_mail : R.drawable.ic_additional_content_email;
                break;
            case PHONE:
                drawableRes = isForMenu ? R.drawable.ic_menu_add_cont_phone : R.drawable.ic_additional_content_phone;
                break;
        }
        return drawableRes;
    }

    /**
     * Returns null when the fuel level is missing, outside 0 to 100, or 0 while the configuration
     * hides zero levels. Otherwise it fills the percentage pattern, extended by the range for
     * electric items with a max range. That range is multiplied by 1000 for formatMileage, which
     * takes metres. Example: 80 % and range 120 give formatMileage(120000), printed as 120 km or
     * about 74.6 miles.
     */
    public static String interpretFuelLevel(AbstractWebserviceActivity context, Item item) {
        String fuelLevel = null;
        Integer fuelLevelInt = item.getFuelLevel();
        if (fuelLevelInt != null && fuelLevelInt >= 0 && fuelLevelInt <= 100 &&
                (fuelLevelInt != 0 || context.getRuntimeConfiguration().getGeneralConfiguration().getShowZeroFuelLevel())) {
            fuelLevel = messageFormat(context.getString(R.string.fuellevel_format), fuelLevelInt);
            if (item.getElectric() && item.getMaxRange() != null) {
                fuelLevel = messageFormat(context.getString(R.string.fuel_level_with_max_range), fuelLevel, Tools.formatMileage(context, item.getMaxRange().intValue() * 1000));
            }
        }
        return fuelLevel;
    }

    /**
     * Standard initialisation for swipeRefreshLayout in this app
     */
    public static void initializeSwipeRefreshLayout(AbstractWebserviceActivity abstractWebserviceActivity, SwipeRefreshLayout swipeContainer) {
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.accent);
        // actionBarSize resolves to a dimension resource id, converted to pixels so the refresh
        // spinner ends at the action bar's height instead of under it.
        TypedValue typed_value = new TypedValue();
        abstractWebserviceActivity.getTheme().resolveAttribute(R.attr.actionBarSize, typed_value, true);
        swipeContainer.setProgressViewOffset(false, 0, abstractWebserviceActivity.getResources().getDimensionPixelSize(typed_value.resourceId));
    }

    /**
     * Looks up a string resource by name in the app package; any failure, such as an unknown name
     * giving identifier 0, is rethrown as a NotFoundException without the original cause.
     */
    public static String getStringForResName(AbstractWebserviceActivity abstractWebserviceActivity, String resName) throws Resources.NotFoundException {
        try {
            return abstractWebserviceActivity.getString(abstractWebserviceActivity.getResources().getIdentifier(resName, "string", abstractWebserviceActivity.getPackageName()));
        } catch (Exception e) {
            throw new Resources.NotFoundException();
        }
    }

    /**
     * Resolution order: the named string resource when it exists; if the lookup fails, the plain
     * title, or the resource name itself when there is no plain title; with no resource name, the
     * plain title or the literal "Missing title".
     */
    public static String getTitleForAdditionalContent(AbstractWebserviceActivity abstractWebserviceActivity, AdditionalContent additionalContent) {
        String title = additionalContent.getTitle();
        String titleResourceName = additionalContent.getTitleResourceName();
        if (titleResourceName != null) {
            try {
                title = getStringForResName(abstractWebserviceActivity, titleResourceName);
            } catch (Resources.NotFoundException e) {
                if (title == null) {
                    title = titleResourceName;
                }
            }
        } else {
            if (title == null) {
                title = "Missing title";
            }
        }
        return title;
    }

    /**
     * Contents of the layers.json asset, or null when it cannot be read.
     */
    public static String loadLayersJSON(AbstractWebserviceActivity abstractWebserviceActivity) {
        return Tools.loadAssetJSONString(abstractWebserviceActivity, "layers.json");
    }

    /**
     * Splits into chunkSize-character pieces with a shorter last piece; the array length is the
     * ceiling of length / chunkSize, e.g. 10 characters with chunk 4 give pieces of 4, 4 and 2.
     * Empty input gives an empty array, and chunkSize must be positive.
     */
    public static String[] splitStringInChunks(String input, int chunkSize) {
        char[] chars = input.toCharArray();
        int length = chars.length;
        String[] strs = new String[(length + chunkSize - 1) / chunkSize];
        int linha = 0;
        for (int i = 0; i < length; i += chunkSize)
            strs[linha++] = new String(chars, i, Math.min(chunkSize, length - i));
        return strs;
    }

    /**
     * True only when GeneralTools.areTimesInSameTimezone accepts both the start pair and the end
     * pair, each UTC time against its local counterpart.
     */
    public static boolean isUserInSameTimezoneAsItem(Reservation reservation) {
        return GeneralTools.areTimesInSameTimezone(reservation.getFromUtc(), reservation.getFrom()) &&
                GeneralTools.areTimesInSameTimezone(reservation.getUntilUtc(), reservation.getUntil());
    }

    public static boolean isUserInSameTimezoneAsItem(ReservationOffer reservationOffer) {
        return GeneralTools.areTimesInSameTimezone(reservationOffer.getFromUtc(), reservationOffer.getFrom()) &&
                GeneralTools.areTimesInSameTimezone(reservationOffer.getUntilUtc(), reservationOffer.getUntil());
    }

    /**
     * Floors the minute to a multiple of qUnit and clears seconds and millis, e.g. 10:37:42 with
     * qUnit 15 gives floor(37 / 15) = 2, so 30, and 10:30:00.000; the hour never changes. qUnit
     * must not be zero.
     */
    public static DateTime roundToQUnit(DateTime time, int qUnit) {
        int oldMinute = time.getMinuteOfHour();
        int newMinute = qUnit * (int) Math.floor((double) oldMinute / (double) qUnit);
        return time.plusMinutes(newMinute - oldMinute).withSecondOfMinute(0).withMillisOfSecond(0);
    }

    /**
     * Bolds every occurrence of each whitespace-separated query word, ignoring case and accents.
     * Matching runs on an accent-stripped lower-case copy, and the same offsets are applied to the
     * original. The text comes back unstyled when the query is empty or any word is not contained
     * in it, a check that matchesAllQueries makes case-insensitively with accents intact. Example:
     * the query "caf" on "Café Central" bolds "Caf".
     */
    public static CharSequence highlight(@NonNull final String fullQuery, @NonNull final String originalText) {
        CharSequence result;
        // Leading whitespace yields an empty first word, which the loop below skips.
        String[] queries = fullQuery.split("\\s+");
        if (queries.length == 0 || fullQuery.length() == 0 || !matchesAllQueries(originalText, queries)) {
            result = new SpannableString(originalText);
        } else {
            // matching runs on the text without diacritics, spans are set on the original text
            String normalizedText = Normalizer.normalize(originalText, Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();

            Spannable spannable = new SpannableString(originalText);
            // mark all occurrences of each query
            for (String query : queries) {
                query = query.toLowerCase();
                int start = normalizedText.indexOf(query);
                if (query.isEmpty() || start < 0) {
                    continue;
                }
                while (start >= 0) {
                    // Clamping keeps the span bounds inside the original text when an offset from
                    // the normalized copy runs past its end.
                    int spanStart = Math.min(start, originalText.length());
                    int spanEnd = Math.min(start + query.length(), originalText.length());

                    spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Searching again from the end of this match gives non-overlapping
                    // occurrences, e.g. "aa" in "aaaa" is marked at 0 and 2.
                    start = normalizedText.indexOf(query, spanEnd);
                }
            }
            result = spannable;
        }
        return result;
    }

    /**
     * Wraps the map elements in Place and keeps those whose body contains every query word. They
     * are sorted by match code, highest first, then by MapElementComparator on distance to the
     * given location, and at most maxCount are returned. A null list gives an empty result.
     * Example for "main station": a body starting with "main" scores 100, one starting with
     * "station" 99, others 0.
     */
    public static ArrayList<Place> filterAndSortMapElements(ArrayList<MapElement> allMapElements, final String searchString, int maxCount, Location location) {
        final String[] queries = searchString.split("\\s+");

        ArrayList<Place> allPlaces = new ArrayList<>();
        if (allMapElements != null) {
            // wrap our places in a compatible class
            for (MapElement mapElement : allMapElements) {
                Place place = new Place();
                place.mapElement = mapElement;
                allPlaces.add(place);
            }
        }

        // sort locations by distance
        final MapElementComparator mapElementComparator = new MapElementComparator(location);

        Predicate<Place> p1 = new Predicate<Place>() {
            @Override
            public boolean apply(Place input) {
                return matchesAllQueries(input.getBody().toLowerCase(), queries);
            }
        };

        List<Place> result;

        // sort places by query matching
        Iterable<Place> filtered = Iterables.filter(allPlaces, p1);

        Ordering<Place> ordering = Ordering.from(
                new Comparator<Place>() {
                    @Override
                    public int compare(Place lhs, Place rhs) {
                        int matchCode1 = getMatchCodeForPlace(lhs, queries);
                        int matchCode2 = getMatchCodeForPlace(rhs, queries);
                        // Passing the codes in swapped order to Double.compare sorts higher codes
                        // first.
                        if (matchCode1 != matchCode2) {
                            // different matching codes -> better matching first
                            return Double.compare(matchCode2, matchCode1);
                        }
                        return mapElementComparator.compare(lhs.mapElement, rhs.mapElement);
                    }
                });

        // Iterables.filter is a lazy view, so the predicate runs here while sortedCopy builds the
        // new list.
        result = ordering.sortedCopy(filtered);

        return Lists.newArrayList(Iterables.limit(result, maxCount));
    }

    /**
     * Scores a place by the first query word, in query order, that its lower-cased body starts
     * with: 100 for the first word, 99 for the second and so on, and 0 when no word is a prefix.
     */
    public static int getMatchCodeForPlace(Place place, String[] queries) {
        String lowerCaseBody = place.getBody().toLowerCase();
        for (int i = 0; i < queries.length; i++) {
            String query = queries[i];
            if (lowerCaseBody.startsWith(query.toLowerCase())) {
                return 100 - i;
            }
        }
        return 0;
    }

    /**
     * Case-insensitive containment of every query word; an empty array or an empty word counts as
     * a match.
     */
    public static boolean matchesAllQueries(final String input, String[] queries) {
        boolean allMatch = true;
        for (String query : queries) {
            if (!input.toLowerCase().contains(query.toLowerCase())) {
                allMatch = false;
                break;
            }
        }
        return allMatch;
    }

    @NonNull
    public static HashSet<Integer> getAllLocationIdsFromMapElements(List<MapElement> mapElementList) {
        HashSet<Integer> allLocationIds = new HashSet<>();
        if (mapElementList != null) {
            for (MapElement mapElement : mapElementList) {
                if (mapElement.getType() == MapElementType.Item) {
                    allLocationIds.add(mapElement.getRepresentativeItem().getLocationId());
                } else {
                    if (mapElement.hasGeoFence()) {
                        allLocationIds.add(mapElement.getId());
                    }
                }
            }
        }
        return allLocationIds;
    }

    /**
     * A null filter accepts every offer. Offers not booked by class are rejected when their item's
     * drive type is hidden, electric against showEVs and non-electric against showCombustors.
     * Every offer is then rejected when its category is hidden.
     */
    public static boolean doesReservationOfferMatchFilter(MapFilter mapFilter, ReservationOffer reservationOffer) {
        boolean matches = true;
        if (mapFilter != null) {
            if (!reservationOffer.isClassbooked()) {
                if (!mapFilter.isShowCombustors() && !reservationOffer.getItem().getElectric()) {
                    return false;
                } else if (!mapFilter.isShowEVs() && reservationOffer.getItem().getElectric()) {
                    return false;
                }
            }
            if (mapFilter.getHiddenCategories().contains(reservationOffer.getCategory().getId())) {
                matches = false;
            }
        }
        return matches;
    }

    /**
     * True when at least one offer fails doesReservationOfferMatchFilter.
     */
    public static boolean containsNotMatchingReservationOffers(MapFilter mapFilter, List<ReservationOffer> reservationOffers) {
        int firstNotMatchingReservationOffer = getFirstNotMatchingReservationOffer(mapFilter, reservationOffers);
        return firstNotMatchingReservationOffer > -1;
    }

    /**
     * Index of the first offer failing the filter, or -1 when all pass or the list is empty.
     */
    public static int getFirstNotMatchingReservationOffer(MapFilter mapFilter, List<ReservationOffer> reservationOffers) {
        for (int i = 0; i < reservationOffers.size(); i++) {
            ReservationOffer reservationOffer = reservationOffers.get(i);
            if (!doesReservationOfferMatchFilter(mapFilter, reservationOffer)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Non-item elements skip the item checks. Items must be in the fuel range and of a drive type
     * the filter shows. The element then passes unless every one of its categories is hidden, and
     * missing category data or a missing hidden set lets it through. Example: categories {1, 2}
     * with {1} hidden pass, while {1, 2, 3} hidden fail.
     */
    public static boolean mapElementPartlyMatchesMapFilter(MapElement mapElement, MapFilter mapFilter) {
        return
                // item
                (mapElement.getType() != MapElementType.Item
                        || (
                        // fuel level
                        doesItemMapElementMatchFuelLevelFilter(mapElement, mapFilter)
                                // choice also for simple cars
                                && (!mapElement.getRepresentativeItem().getElectric() || mapFilter.isShowEVs())
                                // choice also for EV
                                && (mapElement.getRepresentativeItem().getElectric() || mapFilter.isShowCombustors())
                ))
                        // categories
                        && (mapElement.getCategories() == null
                        || mapFilter.getHiddenCategories() == null
                        || !mapFilter.getHiddenCategories().containsAll(mapElement.getCategories()));
    }

    /**
     * An unknown fuel level passes; otherwise both bounds are inclusive.
     */
    public static boolean doesItemMapElementMatchFuelLevelFilter(MapElement mapElement, MapFilter mapFilter) {
        return mapElement.getRepresentativeItem().getFuelLevel() == null || (mapElement.getRepresentativeItem().getFuelLevel() >= mapFilter.getMinFuelLevel()
                && mapElement.getRepresentativeItem().getFuelLevel() <= mapFilter.getMaxFuelLevel());
    }

    /**
     * Index of the first element failing mapElementPartlyMatchesMapFilter, or -1 when all pass or
     * the list is empty.
     */
    public static int getFirstNotMatchingMapElement(List<MapElement> mapElementList, MapFilter mapFilter) {
        for (int i = 0; i < mapElementList.size(); i++) {
            MapElement mapElement = mapElementList.get(i);
            if (!mapElementPartlyMatchesMapFilter(mapElement, mapFilter)) {
                return i;
            }
        }
        return -1;

    }

    // Class;category id;category name;;;location id;location name;lat;lng
    // Item;item id;item name;lat;lng;location id;location name;lat;lng
    public static String getAnalyticsStringForOffer(ReservationOffer reservationOffer) {
        String result = "";
        if (reservationOffer.isClassbooked()) {
            result += "Class" + EVENT_LABEL_VALUE_DELIMITER;
            result += reservationOffer.getCategory().getId() + EVENT_LABEL_VALUE_DELIMITER;
            result += reservationOffer.getCategory().getName() + EVENT_LABEL_VALUE_DELIMITER;
            // Class offers have no item position, so two empty fields keep the location columns at
            // positions 6 to 9.
            result += EVENT_LABEL_VALUE_DELIMITER + EVENT_LABEL_VALUE_DELIMITER;
        } else {
            result += "Item" + EVENT_LABEL_VALUE_DELIMITER;
            result += reservationOffer.getItem().getId() + EVENT_LABEL_VALUE_DELIMITER;
            result += reservationOffer.getItem().getName() + EVENT_LABEL_VALUE_DELIMITER;
            if (reservationOffer.getItem().getLatestTripEndPosition() != null) {
                result += reservationOffer.getItem().getLatestTripEndPosition().getLatitude() + EVENT_LABEL_VALUE_DELIMITER;
                result += reservationOffer.getItem().getLatestTripEndPosition().getLongitude() + EVENT_LABEL_VALUE_DELIMITER;
            } else {
                // An item without a last trip end position also leaves both coordinate fields
                // empty.
                result += EVENT_LABEL_VALUE_DELIMITER + EVENT_LABEL_VALUE_DELIMITER;
            }
        }
        // The location part ends without a delimiter, so the whole string ends with the longitude.
        com.zendavio.cocosoftrestapi.entities.Location location = reservationOffer.getLocation();
        result += location.getId() + EVENT_LABEL_VALUE_DELIMITER;
        result += location.getName() + EVENT_LABEL_VALUE_DELIMITER;
        result += location.getPosition().getLatitude() + EVENT_LABEL_VALUE_DELIMITER;
        result += location.getPosition().getLongitude();
        return result;
    }

    /**
     * Case-insensitive containment, e.g. name "Compact ab-12" with plate "AB-12" returns false and
     * the plate is hidden; name and plate must both be non-null.
     */
    public static boolean shouldLicensePlateBeVisible(Item item) {
        return !item.getName().toLowerCase().contains(item.getLicencePlate().toLowerCase());
    }

    public static String getDeviceBrand() {
        String manufacturer = Build.MANUFACTURER;
        return capitalize(manufacturer);
    }

    public static String getDeviceModel() {
        String model = Build.MODEL;
        return capitalize(model);
    }

    /**
     * Checks case-sensitively whether the model already starts with the manufacturer, to avoid
     * repeating it; otherwise the capitalized manufacturer is joined to the model as reported.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character and leaves the rest; null or empty input gives "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }


    /**
     * Read from a string resource, so it reflects the base library's resource rather than the
     * installed package's version.
     */
    @NonNull
    public static String getBaseAppVersion(Context context) {
        return context.getString(R.string.base_booking_app_version_name);
    }

    public static Spanned fromHtml(String html) {
        Spanned result;
        // API 24 and later take the two-argument overload; older versions only have the
        // single-argument one.
        if (Build.VERSION.SDK_INT >= 24) {
            // FROM_HTML_MODE_LEGACY is the behaviour that was used for versions below android N
            // we are using this flag to give a consistent behaviour
            result = Html.fromHtml(html, 0);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * Orders offers by the declaration order of their summary CheckResultType; both check result
     * maps need a summary entry.
     */
    public static int compareReservationOffers(ReservationOffer ro1, ReservationOffer ro2) {
        CheckResultType summary1 = ro1.getCheckResult().get(CheckResult.summary);
        CheckResultType summary2 = ro2.getCheckResult().get(CheckResult.summary);
        return compareCheckResultTypes(summary1, summary2);
    }

    private static int compareCheckResultTypes(CheckResultType summary1, CheckResultType summary2) {
        return summary1.compareTo(summary2);
    }

    public static SpannableStringBuilder highlightWordInString(String message, String searchTerm) {

        // searchTerm is compiled as a regular expression, so characters such as "." or "(" act as
        // regex syntax rather than literal text.
        Pattern p = Pattern.compile(searchTerm);
        Matcher m = p.matcher(message);

        SpannableStringBuilder str = new SpannableStringBuilder(message);


        while (m.find()) {
            // each match needs its own span objects, a reused span would only be moved
            StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            str.setSpan(boldSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(underlineSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return str;
    }


    /**
     * Doubling every apostrophe makes all quotes literal, e.g. "It's {0}" becomes "It''s {0}" and
     * prints as "It's 5". As a result quoting can no longer escape braces, so every {n} is a
     * placeholder.
     */
    public static String messageFormat(String pattern, Object ... arguments) {
        // ' needs to be escaped by another ' in MessageFormat.format
        String replaced = pattern.replaceAll("'","''");
        return MessageFormat.format(replaced,arguments);
    }

    public static String urlQueryCommand(String url) {
        if (!url.contains("://")) return null;
        int endIndex=url.length();
        if (url.contains("?"))
            endIndex=url.indexOf("?");
        return url.substring(url.indexOf("://") + 3, endIndex);
    }

    public static Map<String, String> splitQuery(String urlQuery) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        if(urlQuery != null && urlQuery.contains("?")){
            String query = urlQuery.split("\\?", -1)[1];
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                String key = idx < 0 ? pair : pair.substring(0, idx);
                String value = idx < 0 ? "" : pair.substring(idx + 1);
                query_pairs.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return query_pairs;
    }

}
