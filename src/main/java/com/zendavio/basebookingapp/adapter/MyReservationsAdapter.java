/*
 * Feeds a sticky-header list of reservations and groups the rows under month-and-year headers
 * taken from each reservation's start. Display options come partly from the constructor and partly
 * from the activity's runtime configuration, which decides whether the usage-state badge shows and
 * whether the app runs free-floating only. The list can be replaced, merged with fresh data
 * through syncReservations, or edited item by item, and the list mutators notify afterwards. Each
 * row combines a title, a subtitle, a time text, a usage-state badge, and mileage and price info,
 * using the last cached smart-access result for timing and state.
 */
package com.zendavio.basebookingapp.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendavio.androidtools.GeneralTools;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.configurations.ReservationUsageStateVisibility;
import com.zendavio.basebookingapp.enums.InternalUsageState;
import com.zendavio.basebookingapp.tools.CacheAdapter;
import com.zendavio.basebookingapp.tools.ViewHolder;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.entities.smart_access.SmartAccessCommandResult;
import com.zendavio.cocosoftrestapi.enums.ReservationStateType;
import com.zendavio.cocosoftrestapi.enums.UsageStateType;
import com.zendavio.cocosoftrestapi.tools.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import org.joda.time.DateTime;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import static com.zendavio.basebookingapp.tools.Tools.formatMileage;
import static com.zendavio.basebookingapp.tools.Tools.formatMoneyAmount;
import static com.zendavio.basebookingapp.tools.Tools.getBackColorForUsageState;
import static com.zendavio.basebookingapp.tools.Tools.getFrontColorForUsageState;
import static com.zendavio.basebookingapp.tools.Tools.getMessageForUsageState;
import static com.zendavio.basebookingapp.tools.Tools.getRealUsageStateForReservation;
import static com.zendavio.basebookingapp.tools.Tools.getStringForTimePeriod;
import static com.zendavio.basebookingapp.tools.Tools.isReservationOver;
import static com.zendavio.basebookingapp.tools.Tools.messageFormat;
import static com.zendavio.basebookingapp.tools.Tools.shouldLicensePlateBeVisible;

public class MyReservationsAdapter extends BaseAdapter implements
        StickyListHeadersAdapter {

	private ArrayList<Reservation> reservations;
	private AbstractWebserviceActivity context;
	/**
	 * Formats a start date as full month name plus year in the default locale. The same string
	 * serves as header text and, through its hash, as header id.
	 */
	private SimpleDateFormat sdf_month_and_year = new SimpleDateFormat("MMMM yyyy");

	private boolean showPrice;
	private boolean showCustomerBadge;

	private LayoutInflater inflater;
	private boolean useKM;
	private String currencySymbol;

	/**
	 * Fixed at construction from the activity; it switches the subtitle and the time text to their
	 * free-floating form.
	 */
	private final boolean freeFloating;

	private boolean showUsageState;

	public MyReservationsAdapter(
			AbstractWebserviceActivity context,
			boolean useKM,
			boolean showPrice,
			String currencySymbol,
			boolean showCustomerBadge,
			ArrayList<Reservation> reservations
	) {
		this.context = context;
		this.showPrice = showPrice;
		ReservationUsageStateVisibility usageStateVisibility =
				context.getRuntimeConfiguration().getReservationConfiguration().getReservationUsageStateVisibility();
		// The badge shows in the list only for VisibleInBoth or VisibleInList; any other value
		// hides it.
		this.showUsageState = usageStateVisibility == ReservationUsageStateVisibility.VisibleInBoth
															|| usageStateVisibility == ReservationUsageStateVisibility.VisibleInList;
		this.showCustomerBadge = showCustomerBadge;

		this.freeFloating = context.isFreeFloatingOnly();

		this.reservations = reservations;
		this.inflater = LayoutInflater.from(context);
		this.useKM = useKM;
		this.currencySymbol = currencySymbol;
	}

	/**
	 * Does not notify, so the change shows only when rows are next bound.
	 */
	public void setShowCustomerBadge(
			boolean showCustomerBadge) {
		this.showCustomerBadge = showCustomerBadge;
	}

	public void setReservations(
			ArrayList<Reservation> reservations) {
		// Stores the given list itself rather than a copy, then redraws.
		this.reservations = reservations;
		notifyDataSetChanged();
	}

    /**
     * Merges a batch into the current list by the reservations' equals. Cancelled entries are
     * removed, known ones overwrite their old copy, and unknown ones are appended; the list is
     * then sorted and handed to the activity. A null batch does nothing, and the current list must
     * not be null. Example: current [A, B] with batch [B', C, A cancelled] ends holding B' and C.
     */
    public void syncReservations(
            Collection<? extends Reservation> newReservations) {
        if (newReservations != null) {
            ArrayList<Reservation> toRemove = new ArrayList<>();
            ArrayList<Reservation> toAddNew = new ArrayList<>();
            ArrayList<Reservation> toUpdate = new ArrayList<>();
            for (Reservation res : newReservations) {
                if (res.getState() == ReservationStateType.Cancelled) {
                    toRemove.add(res);
                } else if (this.reservations.contains(res)) {
                    toUpdate.add(res);
                } else {
                    toAddNew.add(res);
                }
            }
            this.reservations.removeAll(toRemove); // remove all cancelled reservations
            this.reservations.addAll(toAddNew); // add new reservations
            // Each updated reservation is written over the element equal to it, so the newer data
            // wins; the index check skips any that are no longer present.
            for (Reservation reservation : toUpdate) {
                int index = this.reservations.indexOf(reservation);
                if (index != -1) { // update existing reservations
                    this.reservations.set(index, reservation);
                }
            }
            // The first parameter is named rhs, so the comparison runs in reverse and the latest
            // start comes first: starts of 10:00 and 12:00 sort as 12:00, then 10:00.
            Collections.sort(this.reservations,	new Comparator<Reservation>() {
                @Override
                public int compare(Reservation rhs, Reservation lhs) {
                    return lhs.getFromUtc().compareTo(rhs.getFromUtc());
                }
            });
			// Passes the same list object to the activity, so the adapter and the activity share
			// it.
			context.setReservations(reservations);
			notifyDataSetChanged();
        }
    }

    /**
     * A null collection returns true without notifying. Otherwise a missing list is created first,
     * and the result is that of ArrayList.addAll, which is true when anything was added.
     */
    public boolean addAll(
            Collection<? extends Reservation> collection) {
        boolean result = false;
        if (collection == null) {
            result = true;
        } else {
            if (reservations == null) {
                reservations = new ArrayList<>();
            }
            result = reservations.addAll(collection);
            notifyDataSetChanged();
        }
        return result;
    }

    public boolean add(
            Reservation object) {
        if (reservations == null) {
            reservations = new ArrayList<>();
        }
        boolean result = reservations.add(object);
        notifyDataSetChanged();
        return result;
    }

    public Reservation remove(
            int index) {
        if (reservations == null) {
            reservations = new ArrayList<>();
        }
        // Throws IndexOutOfBoundsException for a bad index, including on a list just created
        // empty.
        Reservation result = reservations.remove(index);
        notifyDataSetChanged();
        return result;
    }

    public boolean remove(Object object) {
        if (reservations == null) {
            reservations = new ArrayList<>();
        }
        boolean result = reservations.remove(object);
        notifyDataSetChanged();
        return result;
    }

    public LayoutInflater getInflater() {
		return inflater;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public View getHeaderView(int i, View view, ViewGroup viewGroup) {
		if (view == null){
			view = inflater.inflate(R.layout.list_header_my_reservations, viewGroup, false);
		}
		TextView tv = ViewHolder.get(view, android.R.id.text1);
		String text = getHeaderTextForPosition(i);
		tv.setText(text);
		return view;
	}

	private String getHeaderTextForPosition(int i) {
		Reservation reservation = getItem(i);
		return sdf_month_and_year.format(reservation.getFrom());
	}

	@Override
	public long getHeaderId(int i) {
		// Header ids are hashes of the month text, so neighbouring reservations that start in the
		// same month and year share one header.
		return getHeaderTextForPosition(i).hashCode();
	}

	@Override
	public int getCount() {
		return reservations.size();
	}

	@Override
	public Reservation getItem(int i) {
		// An out-of-range position, or a missing list, yields null instead of throwing; getView
		// checks for that.
		Reservation res;
		try {
			res = reservations.get(i);
		} catch (Exception e) {
			res = null;
		}
		return res;
	}

	@Override
	public long getItemId(int i) {
		return reservations.get(i).getId().intValue();
	}

	public void clear() {
		if (reservations == null) {
			reservations = new ArrayList<>();
		}
		reservations.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null){
			view = getInflater().inflate(R.layout.list_item_my_reservations, viewGroup, false);
		}

		Reservation reservation = (Reservation) getItem(i);
		if (reservation != null) {

			TextView customerBadge = ViewHolder.get(view, R.id.my_reservations_listView_textView_customer_badge);
			TextView title = ViewHolder.get(view, R.id.my_reservations_listView_textView_title);
			TextView subTitle = ViewHolder.get(view, R.id.my_reservations_listView_textView_sub_title);
			TextView times = ViewHolder.get(view, R.id.my_reservations_listView_textView_times);
			TextView addInfo = ViewHolder.get(view, R.id.my_reservations_listView_textView_add_info);
			TextView usageState = ViewHolder.get(view, R.id.my_reservations_listView_textView_usage_state);

			// High-quality line breaking needs API 23, so older devices keep the default.
			if (GeneralTools.isMinAndroidVersion(23)) {
				title.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
			}

			if (showCustomerBadge) {
				customerBadge.setVisibility(View.VISIBLE);
				// The background is cast to GradientDrawable so it can be recoloured; the layout
				// must supply that drawable type.
				customerBadge.setText(reservation.getCustomer().getName());
				GradientDrawable d =
						(GradientDrawable) customerBadge.getBackground();
				d.setColor(context.getResources().getColor(R.color.badge_back));
				customerBadge.setTextColor(
						context.getResources().getColor(R.color.badge_text));

			} else {
				customerBadge.setVisibility(View.GONE);
			}


			// The title is the item name, with the licence plate in brackets when one exists and
			// may be shown; name Car and plate X1 give "Car (X1)". Otherwise the category name is
			// used.
			if (Tools.showItemForReservation(reservation)) {
				String titleText = reservation.getItem().getName();
				if (reservation.getItem().getLicencePlate() != null && shouldLicensePlateBeVisible(reservation.getItem())) {
					titleText += " ("
							+ reservation.getItem().getLicencePlate() + ")";
				}
				title.setText(titleText);
			} else {
				String titleText = reservation.getCategory().getName();
				title.setText(titleText);
			}
			String subTitleText = null;
			// Free-floating rows show the category only when the configuration asks for it and
			// otherwise have no subtitle; station-based rows show "location, city".
			if (freeFloating) {
				if (context.getRuntimeConfiguration().getReservationConfiguration().getShowCategory()) {
					subTitleText = reservation.getCategory().getName();
				}
			} else {
				subTitleText = reservation.getLocation().getName() + ", "
						+ reservation.getCity().getName();
			}
			if (subTitleText != null) {
				subTitle.setVisibility(View.VISIBLE);
				subTitle.setText(subTitleText);
			} else {
				subTitle.setVisibility(View.GONE);
			}

			final SmartAccessCommandResult lastSmartAccessCommandResult =
					CacheAdapter.loadLastSmartAccessCommandResult(reservation);

			String timesText ;
			// Station-based reservations, and free-floating ones that are over by the cached
			// smart-access result, show the plain period from start to end.
			if (!freeFloating || isReservationOver(reservation, lastSmartAccessCommandResult)) {
				timesText = getStringForTimePeriod(getContext(),
						reservation.getFrom(), reservation.getUntil());
			} else {
				// running free-floating reservation: show relative end or start time
				if (reservation.getUsageState() == UsageStateType.NotInUseYet) {
					timesText = messageFormat(
							context.getString(R.string.my_reservations_ends),
							context.formatRelativeDateTimeSpan(reservation.getUntil()));
				} else {
					timesText = messageFormat(
							context.getString(R.string.my_reservations_started),
							context.formatRelativeDateTimeSpan(reservation.getFrom()));
				}
			}
			times.setText(timesText);

			if (showUsageState) {
				usageState.setVisibility(View.VISIBLE);
				// The state is computed for the current moment from the reservation and the cached
				// result, so it can change between binds; it sets the badge text, background and
				// text colour.
				InternalUsageState internalUsageState = getRealUsageStateForReservation(reservation, DateTime.now(),
																						lastSmartAccessCommandResult);
				usageState.setText(getMessageForUsageState(context, internalUsageState));
				GradientDrawable d =
						(GradientDrawable) usageState.getBackground();
				d.setColor(getBackColorForUsageState(context, internalUsageState));
				usageState.setTextColor(getFrontColorForUsageState(context, internalUsageState));

			} else {
				usageState.setVisibility(View.GONE);
			}

			String addInfoText = null;
			if (reservation.getMilage() != null) {
				// Mileage is scaled by 1000 before formatting, so 12.5 is passed as 12500.
				addInfoText = formatMileage(context, reservation.getMilage() * 1000d);
			}
			// With prices on, the cost info's preferred total text takes precedence over the
			// actual price, which is formatted with the currency symbol. Mileage text M and price
			// text P join as "M | P".
			if (showPrice) {
				if (reservation.getCostInfo() != null) {
					String pricePerToken = reservation.getCostInfo().getPreferredTotalText();
					if (addInfoText == null) {
						addInfoText = pricePerToken;
					} else {
						addInfoText += " | " + pricePerToken;
					}
				} else if (reservation.getActualPrice() != null) {
					String actPrice = formatMoneyAmount(reservation.getActualPrice(),
														currencySymbol);
					if (addInfoText == null) {
						addInfoText = actPrice;
					} else {
						addInfoText += " | " + actPrice;
					}
				}
			}
			// The info line is hidden when neither mileage nor price produced any text.
			if (addInfoText == null) {
				addInfo.setVisibility(View.GONE);
			} else {
				addInfo.setVisibility(View.VISIBLE);
				addInfo.setText(addInfoText);
			}
		}

		return view;
	}

}
