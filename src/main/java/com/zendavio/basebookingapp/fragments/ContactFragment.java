/*
 * Builds the contact screen of the main activity from the provider's contact information and the
 * runtime configuration. It shows or hides each row (address, phone, web, mail, rate) and each
 * social button. Each row is wired to a handler that records an analytics event and then hands off
 * to another app through an intent helper. onCreateView fills the shared view and
 * contactInformation fields first, and every click handler reads them later, so the handlers
 * depend on that order.
 */
package com.zendavio.basebookingapp.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavio.androidtools.ViewTools;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.MainActivity;
import com.zendavio.basebookingapp.analytics.AnalyticsUXAction;
import com.zendavio.basebookingapp.tools.SocialIntentOpener;
import com.zendavio.cocosoftrestapi.entities.ContactInformation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * A main-menu fragment whose rows appear only when the matching contact data or configuration flag
 * is present, so the layout adapts to each provider.
 */
public class ContactFragment extends AbstractMainFragment {

    /**
     * Root of the inflated layout, set at the start of onCreateView because initializeSocialLinks
     * looks its buttons up through this field rather than through a parameter.
     */
    private View view;
    /**
     * Cached in onCreateView so the click handlers can read the phone number, website and email
     * later. The handlers assume onCreateView has already run.
     */
    private ContactInformation contactInformation;

    /**
     * Fixed identifier for this fragment as required by AbstractMainFragment.
     */
    @Override
    public String getName() {
        return "contact";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be assigned before initializeSocialLinks is called below, since that method reads
        // this field.
        view = inflater.inflate(R.layout.fragment_contact, container, false);

        // The logo is replaced only in multiprovider mode with a non-empty URL. Otherwise the
        // image set in the layout stays, and contact_logo also serves as the placeholder and error
        // image while loading.
        final String contactLogoUrl = getRuntimeConfiguration().getGeneralConfiguration().getContactLogoUrl();
        if (isMultiprovider() && contactLogoUrl != null && !contactLogoUrl.isEmpty()) {
            getVolleySingleton().loadImage(contactLogoUrl, ((ImageView) view.findViewById(R.id.contact_imageView_logo)),
                    R.drawable.contact_logo, R.drawable.contact_logo);
        }

        // The five row icons all get the same contact_icon tint, the same tint applied to the
        // social buttons.
        ViewTools.paintImageInView(view.findViewById(R.id.contact_imageView_address), getResources().getColor(R.color
                .contact_icon));
        ViewTools.paintImageInView(view.findViewById(R.id.contact_imageView_mail), getResources().getColor(R.color
                .contact_icon));
        ViewTools.paintImageInView(view.findViewById(R.id.contact_imageView_phone), getResources().getColor(R.color
                .contact_icon));
        ViewTools.paintImageInView(view.findViewById(R.id.contact_imageView_web), getResources().getColor(R.color
                .contact_icon));
        ViewTools.paintImageInView(view.findViewById(R.id.contact_imageView_rate), getResources().getColor(R.color
                .contact_icon));

        // Runs before the rows are filled and uses the view field set above.
        initializeSocialLinks();

        // Address
        View layout_address = view.findViewById(R.id.contact_layout_address);
        View layout_mail = view.findViewById(R.id.contact_layout_mail);
        View layout_phone = view.findViewById(R.id.contact_layout_phone);
        View layout_web = view.findViewById(R.id.contact_layout_web);
        View layout_rate = view.findViewById(R.id.contact_layout_rate);

        TextView tv_business_hours = ((TextView) view.findViewById(R.id.contact_textView_business_hours));
        TextView tv_company_address = ((TextView) view.findViewById(R.id.contact_textView_company_address));
        TextView tv_company_name = ((TextView) view.findViewById(R.id.contact_textView_company_name));
        TextView tv_mail = ((TextView) view.findViewById(R.id.contact_textView_mail));
        TextView tv_phone_number = ((TextView) view.findViewById(R.id.contact_textView_phone_number));
        TextView tv_website = ((TextView) view.findViewById(R.id.contact_textView_website));

        // The rows below each test a has-method before reading the value, so a missing field hides
        // its row instead of showing an empty one.
        contactInformation = getProviderConfiguration().getContactInformation();
        if (contactInformation.hasAddress()) {
            final ContactInformation.Address address = contactInformation.getAddress();

            layout_address.setVisibility(View.VISIBLE);
            // The company name is only shown inside the address row, so without an address it
            // stays hidden even if a phone name exists.
            if (contactInformation.hasPhoneName()) {
                tv_company_name.setVisibility(View.VISIBLE);
                tv_company_name.setText(contactInformation.getPhoneName());
            } else {
                tv_company_name.setVisibility(View.GONE);
            }

            // The street goes on the first line and "zip city" on the second, with the zip and its
            // trailing space left out when null. For example, street "Main St 1", zip "12345" and
            // city "Berlin" give "Main St 1\n12345 Berlin", and with no zip they give "Main St
            // 1\nBerlin".
            final String addressString = address.getStreet() + "\n" +
                    ((address.getZipCode() != null) ? (address.getZipCode() + " ") : "") +
                    address.getCity();
            tv_company_address.setText(addressString);

            // The listener captures the plain display string, and onAddressClicked encodes it when
            // the row is tapped.
            layout_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        onAddressClicked(addressString);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            layout_address.setVisibility(View.GONE);
        }

        // Phone number
        if (!contactInformation.hasBusinessHours() && !contactInformation.hasPhoneNumber()) {
            layout_phone.setVisibility(View.GONE);
        } else {
            layout_phone.setVisibility(View.VISIBLE);

            if (contactInformation.hasBusinessHours()) {
                tv_business_hours.setVisibility(View.VISIBLE);
                tv_business_hours.setText(contactInformation.getBusinessHours());
            } else {
                tv_business_hours.setVisibility(View.GONE);
            }

            if (contactInformation.hasPhoneNumber()) {
                tv_phone_number.setVisibility(View.VISIBLE);
                // From Lollipop on, the number is formatted for the device locale's country code.
                // Older versions use the single-argument formatter.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_phone_number.setText(PhoneNumberUtils.formatNumber(contactInformation.getPhoneNumber(), Locale.getDefault()
                            .getCountry()));
                } else {
                    tv_phone_number.setText(PhoneNumberUtils.formatNumber(contactInformation.getPhoneNumber()));
                }

                // The tap listener is attached only when a number exists. A row showing only
                // business hours therefore does nothing when tapped.
                layout_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPhoneClicked();
                    }
                });
            } else {
                tv_phone_number.setVisibility(View.GONE);
            }
        }

        // Web address
        if (contactInformation.hasWebsite()) {
            layout_web.setVisibility(View.VISIBLE);
            tv_website.setText(contactInformation.getWebsite());
            layout_web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onWebsiteClicked();
                }
            });
        } else {
            layout_web.setVisibility(View.GONE);
        }

        // Mail address
        if (contactInformation.hasEmailAddress()) {
            layout_mail.setVisibility(View.VISIBLE);
            tv_mail.setText(contactInformation.getEmailAddress());
            layout_mail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMailClicked();
                }
            });
        } else {
            layout_mail.setVisibility(View.GONE);
        }

        // Rate App
        if (getRuntimeConfiguration().getNavigationMenuConfiguration().getStartShowRateButton()) {
            layout_rate.setVisibility(View.VISIBLE);
            layout_rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRateClicked();
                }
            });
        } else {
            layout_rate.setVisibility(View.GONE);
        }

        // The fragment supplies its own toolbar from the inflated layout, and the title is set
        // after it is installed.
        Toolbar toolbar = ((Toolbar) view.findViewById(R.id.fragment_toolbar));
        setToolbar(toolbar);
        setTitle(R.string.menu_contact_title);

        return view;
    }

    /**
     * Links this fragment to its entry in the main activity's navigation menu.
     */
    @Override
    public int getMenuItemId() {
        return MainActivity.CONTACT_ID;
    }

    /**
     * Tracks the address as event data, then hands it to the base class mail helper.
     */
    public void onMailClicked() {
        final String emailAddress = contactInformation.getEmailAddress();
        trackUXEvent(AnalyticsUXAction.contact_email_clicked, emailAddress);
        sendDefaultMail(emailAddress);
    }

    /**
     * Records the tap for analytics before opening the store listing through the base class
     * helper.
     */
    public void onRateClicked() {
        trackUXEvent(AnalyticsUXAction.contact_rate_clicked);
        openAppInGooglePlay();
    }

    /**
     * Callback method called when clicked on {@link ContactInformation#getAddress()}
     * ({@link ContactInformation#hasAddress()}).<br/><br/>
     * This method will trigger {@link android.content.Intent#ACTION_VIEW} with call to {@link #showMap(String)}
     *
     * @param address The address text, encoded here before being passed on
     * @throws UnsupportedEncodingException if the address can't be encoded
     */
    public void onAddressClicked(final String address) throws UnsupportedEncodingException {
        trackUXEvent(AnalyticsUXAction.contact_address_clicked, address);
        // URLEncoder uses form encoding, so spaces become "+" and the newline becomes "%0A". For
        // example, "Main St 1\n12345 Berlin" becomes "Main+St+1%0A12345+Berlin", which keeps the
        // text inside a single query parameter.
        String uriEncodedAddress = URLEncoder.encode(address, "utf-8");
        showMap(uriEncodedAddress);
    }

    /**
     * Callback method called when clicked on {@link ContactInformation#getWebsite()}<br/><br/>
     * This method opens the website with {@link #openURL(String)}
     */
    public void onWebsiteClicked() {
        // The site is tracked under the same URL that openURL then receives.
        final String url = contactInformation.getWebsite();
        trackUXEvent(AnalyticsUXAction.contact_website_clicked, url);
        openURL(url);
    }

    /**
     * Callback method called when clicked on {@link ContactInformation#getPhoneNumber()}
     * and/or {@link ContactInformation#getBusinessHours()}.<br/><br/>
     *
     * This method passes the formatted {@link ContactInformation#getPhoneNumber()} to {@link #callPhoneNumber(String)}
     */
    public void onPhoneClicked() {
        // Reformats the stored number with the single-argument formatter on every API level,
        // independent of the locale-aware formatting used for display. This formatted value is
        // both tracked and dialled.
        final String phoneNumber = PhoneNumberUtils.formatNumber(contactInformation.getPhoneNumber());
        trackUXEvent(AnalyticsUXAction.contact_phone_clicked, phoneNumber);
        callPhoneNumber(phoneNumber);
    }

    /**
     * Opens a map app with address, if one is available.
     *
     * @param address The address to show on map. Must be uri encoded!
     */
    public void showMap(String address) {
        // The geo URI uses coordinates 0,0 with a q query, so the map app locates the place from
        // the encoded address text.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.parse("geo:0,0?q=" + address);
        intent.setData(data);
        // Starting only when some activity resolves the intent means a device with no map app
        // ignores the tap instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(getParent().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Initializes buttons and listeners to social links
     */
    private void initializeSocialLinks() {
        // When the flag is off, the whole social bar is hidden and no button is wired or tinted.
        if (!getRuntimeConfiguration().getNavigationMenuConfiguration().getStartShowSocialLinks()) {
            view.findViewById(R.id.contact_social_link_layout).setVisibility(View.GONE);
        } else {
            View fb_button = view.findViewById(R.id.contact_imageView_fb);
            View tw_button = view.findViewById(R.id.contact_imageView_tw);
            View gp_button = view.findViewById(R.id.contact_imageView_gp);
            View in_button = view.findViewById(R.id.contact_imageView_instagram);
            View linkedIn_button = view.findViewById(R.id.contact_imageView_linkedin);

            // The listeners and tint are set on all five buttons before any visibility check. The
            // checks below then hide the buttons whose identifier is missing.
            fb_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onFBClicked(v);
                }
            });

            tw_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onTWClicked(v);
                }
            });

            gp_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onGPClicked(v);
                }
            });

            in_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onInstagramClicked(v);
                }
            });

            linkedIn_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onLinkedInClicked(v);
                }
            });

            ViewTools.paintImageInView(fb_button, getResources().getColor(R.color.contact_icon));
            ViewTools.paintImageInView(tw_button, getResources().getColor(R.color.contact_icon));
            ViewTools.paintImageInView(gp_button, getResources().getColor(R.color.contact_icon));
            ViewTools.paintImageInView(in_button, getResources().getColor(R.color.contact_icon));
            ViewTools.paintImageInView(linkedIn_button, getResources().getColor(R.color.contact_icon));

            // A null or empty identifier hides its button, so a visible button always has a
            // non-empty value for its handler to pass on.
            String fb_id = getRuntimeConfiguration().getNavigationMenuConfiguration().getStartFacebookPageId();
            if (fb_id == null || fb_id.isEmpty()) {
                fb_button.setVisibility(View.GONE);
            }

            String tw_id = getRuntimeConfiguration().getNavigationMenuConfiguration().getStartTwitterName();
            if (tw_id == null || tw_id.isEmpty()) {
                tw_button.setVisibility(View.GONE);
            }
            String gp_id = getRuntimeConfiguration().getNavigationMenuConfiguration().getStartGooglePlusId();
            if (gp_id == null || gp_id.isEmpty()) {
                gp_button.setVisibility(View.GONE);
            }
            String in_id = getRuntimeConfiguration().getNavigationMenuConfiguration().getStartInstagramName();
            if (in_id == null || in_id.isEmpty()) {
                in_button.setVisibility(View.GONE);
            }
            final String linkedInCompanyId = getRuntimeConfiguration().getNavigationMenuConfiguration().getStartLinkedInCompanyId();
            if (linkedInCompanyId == null || linkedInCompanyId.isEmpty()) {
                linkedIn_button.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Each social handler follows the same pattern: analytics event, last-UI-action marker, then
     * the opener with the configured identifier and the parent activity. Any exception from the
     * opener is caught, so a failed open leaves the screen unchanged.
     */
    public void onFBClicked(View view) {
        trackUXEvent(AnalyticsUXAction.contact_facebook_clicked);
        // The marker string matches the method name.
        setLastUIAction("onFBClicked");
        try {
            // The page id is read again from the configuration at tap time rather than taken from
            // the value checked during setup.
            SocialIntentOpener.openFacebook(getRuntimeConfiguration().getNavigationMenuConfiguration().getStartFacebookPageId(), getParent());
        } catch (Exception e) {}
    }

    public void onTWClicked(View view) {
        trackUXEvent(AnalyticsUXAction.contact_twitter_clicked);
        setLastUIAction("onTWClicked");
        try {
            // Receives the configured Twitter name.
            SocialIntentOpener.openTwitter(getRuntimeConfiguration().getNavigationMenuConfiguration().getStartTwitterName(), getParent());
        } catch (Exception e) {}
    }

    public void onGPClicked(View view) {
        trackUXEvent(AnalyticsUXAction.contact_gplus_clicked);
        setLastUIAction("onGPClicked");
        try {
            // Receives the configured Google Plus id.
            SocialIntentOpener.openGPlus(getRuntimeConfiguration().getNavigationMenuConfiguration().getStartGooglePlusId(), getParent());
        } catch (Exception e) {}
    }

    public void onInstagramClicked(View view) {
        trackUXEvent(AnalyticsUXAction.contact_instagram_clicked);
        setLastUIAction("onInstagramClicked");
        try {
            // Receives the configured Instagram name.
            SocialIntentOpener.openInstagram(getRuntimeConfiguration().getNavigationMenuConfiguration().getStartInstagramName(), getParent());
        } catch (Exception e) {}
    }

    public void onLinkedInClicked(View view) {
        trackUXEvent(AnalyticsUXAction.contact_linkedin_clicked);
        setLastUIAction("onLinkedInClicked");
        try {
            // The LinkedIn opener gets the company id, the same value that decided this button's
            // visibility.
            SocialIntentOpener.openLinkedInPage(getRuntimeConfiguration().getNavigationMenuConfiguration().getStartLinkedInCompanyId(), getParent());
        } catch (Exception e) {}
    }
}
