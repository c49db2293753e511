/*
 * Hosts the app's main screen: a navigation drawer and a content frame that shows one fragment at
 * a time. onCreate finds the drawer, builds the menu in generateMenu, sets up the header logo and
 * social links, and then hands the launch intent to processIntent, which picks the first fragment.
 * Drawer selections are matched by item id to handlers, most of which call addFragment; it either
 * returns to a back stack entry with the same name or replaces the frame. activeFragment, set
 * through setActiveFragment, is the fragment that location, login, customer, activity-result and
 * touch events are forwarded to. Logout clears cached data and stored credentials and restarts at
 * LoginActivity.
 */
package com.zendavio.basebookingapp.activities;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zendavio.androidtools.ViewTools;
import com.zendavio.androidtools.application.TrackingApplication;
import com.zendavio.androidtools.misc.PiwikVariable;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.configurations.AdditionalContent;
import com.zendavio.basebookingapp.configurations.RuntimeConfiguration;
import com.zendavio.basebookingapp.enums.StyleType;
import com.zendavio.basebookingapp.fragments.AbstractMapFragment;
import com.zendavio.basebookingapp.fragments.AbstractWebserviceFragment;
import com.zendavio.basebookingapp.fragments.ContactFragment;
import com.zendavio.basebookingapp.fragments.LibrariesFragment;
import com.zendavio.basebookingapp.fragments.LoginDialogFragment;
import com.zendavio.basebookingapp.fragments.MapFragment;
import com.zendavio.basebookingapp.fragments.MyReservationsFragment;
import com.zendavio.basebookingapp.fragments.PrivacyFragment;
import com.zendavio.basebookingapp.fragments.ProfileFragment;
import com.zendavio.basebookingapp.fragments.WebViewFragment;
import com.zendavio.basebookingapp.tools.BookResult;
import com.zendavio.basebookingapp.tools.CacheAdapter;
import com.zendavio.basebookingapp.tools.PreferenceAdapter;
import com.zendavio.basebookingapp.tools.SocialIntentOpener;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.basebookingapp.tools.chrome_tabs.CustomTabActivityHelper;
import com.zendavio.cocosoftrestapi.entities.Customer;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.entities.Versions;
import com.zendavio.cocosoftrestapi.session.Login;

import java.util.ArrayList;

public class MainActivity extends AbstractLocationListenerActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Extra keys read by processIntent: EXTRA_RESERVATION carries a Reservation and
     * EXTRA_BOOK_RESULT a BookResult, both read back as Serializable.
     */
    public static final String EXTRA_RESERVATION = "reservation";
    public static final String EXTRA_BOOK_RESULT = "bookResult";

    /**
     * Menu item ids that onNavigationItemSelected compares with the selected item's id. Each must
     * differ from the others and from the ADD_CONTENT_BASE_ID + index range used for additional
     * content. For example, an additional entry at index 3100 would get 400 + 3100 = 3500, equal
     * to PRIVACY_ID, and would be routed to the privacy handler.
     */
    public static final int NEW_RESERVATION_ID = 100;
    private static final int LOGIN_ID = 10;
    public static final int VERSION_ID = 6000;
    /**
     * These ids are not final, so they are not constant expressions and cannot be switch case
     * labels; onNavigationItemSelected therefore compares them in an if-else chain.
     */
    public static int MY_RESERVATIONS_ID = 200;
    public static int CONTACT_ID = 300;

    /**
     * Additional content entry i gets the id ADD_CONTENT_BASE_ID + i, and onNavigationItemSelected
     * subtracts the base again to index the list. For example, the third entry (i = 2) gets 402,
     * which maps back to index 2.
     */
    public static int ADD_CONTENT_BASE_ID = 400;
    public static int PRIVACY_ID = 3500;
    public static int LICENSES_ID = 4000;
    public static int LOGOUT_ID = 5000;
    public static int PROFILE_ID = 7000;

    private DrawerLayout drawer;
    private NavigationView navigationView;
    /**
     * The navigation view's menu, fetched again and refilled by each generateMenu call;
     * setActiveFragment looks up the item to check in it.
     */
    private Menu menu;
    /**
     * First header view of the drawer; it holds the logo and the social link buttons.
     */
    private View headerView;
    /**
     * Fragment last passed to setActiveFragment, and null before that. addFragment compares
     * fragment names with it to skip re-adding the screen already shown, and the callbacks below
     * forward to it.
     */
    private AbstractWebserviceFragment activeFragment;

    private CustomTabActivityHelper customTabActivityHelper;

    /**
     * Requests the style without an action bar; the drawer toggle in onCreate is likewise built
     * without a toolbar.
     */
    @Override
    public StyleType getStyleType() {
        return StyleType.noActionbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views can only be found after setContentView; generateMenu needs
        // navigationView; initializeSocialLinks needs headerView; processIntent runs last because
        // adding fragments relies on the menu and drawer already existing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Benötigt für Browser-Tabs
        customTabActivityHelper = new CustomTabActivityHelper();
        customTabActivityHelper.setConnectionCallback(this);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Because the toggle has no toolbar, it only follows drawer state through the listener;
        // syncState aligns it with the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        generateMenu();
        headerView = navigationView.getHeaderView(0);
        // set menu logo in multiapp
        View logoImageView = headerView.findViewById(R.id.main_imageView_logo);

        String menuLogoUrl = getRuntimeConfiguration().getGeneralConfiguration().getMenuLogoUrl();
        // The header logo is replaced only in multiprovider mode and only when a non-empty URL is
        // configured. R.drawable.menu_logo is passed for both drawable arguments of the load.
        if (isMultiprovider() && menuLogoUrl != null && !menuLogoUrl.isEmpty()) {
            getVolleySingleton().loadImage(menuLogoUrl, (ImageView) logoImageView, R.drawable.menu_logo, R.drawable.menu_logo);
        }

        // A long press on the logo shows the cocosoft and ics version strings. No listener is
        // attached when the provider configuration has no versions.
        final Versions versions = getProviderConfiguration().getVersions();
        if (versions != null) {
            logoImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showInfo("C: " + versions.getCocosoft() + "\nI: " + versions.getIcs());
                    return true;
                }
            });
        }

        initializeSocialLinks();
        processIntent(getIntent());
    }

    /**
     * Clears the menu first and rebuilds every entry, so it can run again after a login change
     * without duplicating items. Groups used: 0 for login and profile, 1 for reservations, 2 for
     * contact and privacy, 10 and upward for additional content, and 4 for logout, licenses and
     * version.
     */
    private void generateMenu() {

        menu = navigationView.getMenu();
        menu.clear();

        // check status for the entries in the sidemenu
        boolean checkable = getResources().getBoolean(R.bool.menu_checked);
        boolean showProfileInSideMenu = getResources().getBoolean(R.bool.profile_in_sidemenu);

        // Login appears only in trial mode and logout only outside it, so exactly one of the two
        // entries is present.
        if(isInTrialMode()) {
            menu.add(0, LOGIN_ID, 0, R.string.menu_entry_login_title)
                    .setIcon(R.drawable.ic_menu_login);
        }

        menu.add(1, NEW_RESERVATION_ID, 0, R.string.new_reservation_title)
                .setIcon(R.drawable.ic_menu_new_reservation)
                .setCheckable(checkable);
        menu.add(1, MY_RESERVATIONS_ID, 0, R.string.my_reservations_title)
                .setIcon(R.drawable.ic_menu_my_reservations)
                .setCheckable(checkable);
        // The profile entry needs both a non-trial login and the profile_in_sidemenu resource
        // flag.
        if(!isInTrialMode() && showProfileInSideMenu) {
            menu.add(0, PROFILE_ID, 0, R.string.profile_title)
                    .setIcon(R.drawable.ic_menu_login)
                    .setCheckable(checkable);
        }
        // Both variants use CONTACT_ID. onContactClicked repeats the same null check to choose
        // between opening ContactFragment and dialing the callcenter, and only the fragment
        // variant is checkable.
        if (getProviderConfiguration().getContactInformation() != null) {
            menu.add(2, CONTACT_ID, 0, R.string.menu_contact_title)
                    .setIcon(R.drawable.ic_menu_contact)
                    .setCheckable(checkable);
        } else {
            menu.add(2, CONTACT_ID, 0, R.string.menu_call_callcenter_title)
                    .setIcon(R.drawable.ic_menu_add_cont_phone);
        }

        menu.add(2, PRIVACY_ID,0, R.string.title_activity_privacy)
                .setIcon(R.drawable.ic_menu_privacy)
                .setCheckable(checkable);


        // additional content from runtime configuration
        ArrayList<AdditionalContent> additionalContents = getRuntimeConfiguration().getNavigationMenuConfiguration().getAdditionalContents();
        ArrayList<Integer> additionalContentSeparators = getRuntimeConfiguration().getNavigationMenuConfiguration().getAdditionalContentSeparators();

        // GroupIds 10, 11, 12... are dedicated to groups of additional content entries
        int groupId = 10;
        // A separator index closes the group after that entry. Example with three entries and
        // separators [1]: i = 0 gets group 10 and id 400, i = 1 gets group 10 and id 401, groupId
        // then becomes 11, and i = 2 gets group 11 and id 402.
        for(int i=0; i<additionalContents.size(); i++) {
            AdditionalContent addContent = additionalContents.get(i);
            MenuItem menuItem = menu.add(groupId, ADD_CONTENT_BASE_ID +i, 0, addContent.getTitle())
                    .setIcon(Tools.getDrawableResForAdditionalContent(addContent, true));
            if(additionalContentSeparators != null && additionalContentSeparators.contains(i)) {
                groupId++;
            }
            // Internal-mode entries are the ones onAdditionalContentClicked can show as a
            // WebViewFragment in the content frame, so only they get a checked state.
            if(addContent.getOpeningMode() != null && addContent.getOpeningMode() == AdditionalContent.OpeningMode.internal){
                menuItem.setCheckable(checkable);
            }
        }


        // misc
        if(!isInTrialMode()) {
            menu.add(4, LOGOUT_ID, 0, R.string.menu_logout_title);
        }
        menu.add(4, LICENSES_ID, 0, R.string.menu_open_source_licences_title)
                .setCheckable(checkable);

        // Checks the active fragment's item again after the rebuild. On the first build in
        // onCreate activeFragment is still null, and an id missing from the menu makes findItem
        // return null; either way the exception is caught and no item is checked.
        try {
            menu.findItem(activeFragment.getMenuItemId()).setChecked(true);
        } catch (Exception ignore) {

        }

        // add textline with copyright and version information
        String versionString = Tools.messageFormat(getString(R.string.menu_version_and_copyright_pattern),
                getCompleteVersionName(), getRuntimeConfiguration().getNavigationMenuConfiguration().getCopyright());

        MenuItem versionItem = menu.add(4, VERSION_ID, 0, versionString);

        SpannableString s = new SpannableString(versionItem.getTitle());
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_grey)), 0, s.length(), 0);
        s.setSpan(new RelativeSizeSpan(0.9f), 0, s.length(), 0); // set size
        versionItem.setTitle(s);
    }

    /**
     * Asks whether to look for an update. "Yes" calls openAppInGooglePlay and "no" only closes the
     * dialog.
     */
    private void onVersionClicked() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, getDialogStyle());

        builder.setTitle(getString(R.string.menu_search_for_update_title))
                .setMessage(getString(R.string.menu_search_for_update_message))
                .setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openAppInGooglePlay();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.general_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Reached both from the drawer and from the "profile" command in processIntent.
     */
    private void onProfileClicked() {
        Log.i("MainActivity","onProfileClicked");
        AbstractWebserviceFragment fragment = new ProfileFragment();
        addFragment(fragment);
    }

    private void initializeSocialLinks() {
        // The header links are shown only when the configuration enables them, the provider has no
        // contact information and social links are configured; otherwise the whole link layout is
        // hidden.
        if (getRuntimeConfiguration().getNavigationMenuConfiguration().getStartShowSocialLinks() && getProviderConfiguration().getContactInformation() == null && getRuntimeConfiguration().getNavigationMenuConfiguration().hasSocialLinks()) {
            View fb_button = headerView.findViewById(R.id.main_imageView_fb);
            View tw_button = headerView.findViewById(R.id.main_imageView_tw);
            View gp_button = headerView.findViewById(R.id.main_imageView_gp);
            View rate_button = headerView.findViewById(R.id.main_imageView_rate);
            View mail_button = headerView.findViewById(R.id.main_imageView_mail);
            View instagram_button = headerView.findViewById(R.id.main_imageView_instagram);

            // All six buttons are tinted first. Each is then hidden on its own when its configured
            // id is null or empty, the rate button follows its own flag, and the mail button is
            // hidden when the address is empty.
            ViewTools.paintImageInView(fb_button, getResources().getColor(R.color.contact_icon));
            ViewTools.paintImageInView(tw_button, getResources().getColor(R.color.contact_icon));
            ViewTools.paintImageInView(gp_button, getResources().getColor(R.color.contact_icon));
            ViewTools.paintImageInView(rate_button, getResources().getColor(R.color.contact_icon));
            ViewTools.paintImageInView(mail_button, getResources().getColor(R.color.contact_icon));
            ViewTools.paintImageInView(instagram_button, getResources().getColor(R.color.contact_icon));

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

            String instagram_id = getRuntimeConfiguration().getNavigationMenuConfiguration().getStartInstagramName();
            if (instagram_id == null || instagram_id.isEmpty()) {
                instagram_button.setVisibility(View.GONE);
            }

            if (!getRuntimeConfiguration().getNavigationMenuConfiguration().getStartShowRateButton()) {
                rate_button.setVisibility(View.GONE);
            }

            String emailAddress = getRuntimeConfiguration().getNavigationMenuConfiguration().getStartEmailAddress();
            if (emailAddress.isEmpty()) {
                mail_button.setVisibility(View.GONE);
            }
        } else {
            headerView.findViewById(R.id.main_social_link_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Decides which screen an intent opens, in order of priority: a url_string command, then an
     * unconfirmed reservation, then a booking result, and otherwise the map. For example,
     * url_string with the command "reservations" opens MyReservationsFragment and returns, so
     * reservation extras in the same intent are ignored. An unknown command falls through to the
     * extra checks.
     */
    private void processIntent(Intent intent) {

        // Wenn über Initial-Intent ein String mit URL-Parameter übergeben wurde
        // muss ggf. eine andere View angezeigt werden
        if (intent.hasExtra("url_string")) {
            String urlString = intent.getStringExtra("url_string");
            String command = Tools.urlQueryCommand(urlString);
            if ("reservations".equals(command)) {
                onMyReservationsClicked();
                return;
            }
            if ("new_reservation".equals(command)) {
                onNewReservationClicked();
                return;
            }
            if ("profile".equals(command)) {
                onProfileClicked();
                return;
            }
        }

        // Intent kann das Ergebnis einer Reservierungsabfrage enthalten: Unbestätigte Reservierung
        // Dann wird die Reservierung angezeigt
        if (intent.hasExtra(EXTRA_RESERVATION)) {
            Reservation reservation = (Reservation) intent.getSerializableExtra(EXTRA_RESERVATION);
            // The details are shown first, and MyReservationsFragment then becomes the frame
            // content instead of the map.
            showReservationDetails(reservation, false, false, -1, false);
            addFragment(new MyReservationsFragment());
        } else {
            // Oder das Ergebnis einer Reservierung enthalten: Bestätigte Reservierung
            // Dann wird die Reservierung angezeigt
            if (intent.hasExtra(EXTRA_BOOK_RESULT)) {
                BookResult bookResult = (BookResult) intent.getSerializableExtra(EXTRA_BOOK_RESULT);
                showReservationDetails(bookResult.getReservation(), true, bookResult.isOpenDirectly(), -1, false);
                addFragment(new MyReservationsFragment());
            } else {

                // Hands all of the intent's extras to the map; getExtras returns null when the
                // intent carries none.
                addFragment(MapFragment.createInstance(intent.getExtras()));
            }
        }
    }

    /**
     * Intents delivered to a running instance go through the same routing. addFragment does
     * nothing when the requested screen is already active.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processIntent(intent);
    }

    /**
     * True only when the active fragment is a MapFragment; the map-only callbacks below check this
     * before casting.
     */
    private boolean isOnMap() {
        return activeFragment!= null && activeFragment instanceof MapFragment;
    }

    @Override
    protected void onBaseInitialized() {

    }

    /**
     * Back is handled in this order: close an open drawer, let the map consume the press, pop the
     * back stack, and finally finish. Every addFragment call pushes onto the back stack, so the
     * bottom entry is the first screen; popping it too would leave an empty frame, which is why
     * more than one entry is required.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (isOnMap()) {
                MapFragment mapFragment = (MapFragment) activeFragment;
                boolean handled=mapFragment.onBackPressed();
                if (handled) return;
            }
            android.app.FragmentManager fm = getFragmentManager();
            if (fm.getBackStackEntryCount() > 1) {
                Log.i("MainActivity", "popping backstack");
                fm.popBackStack();
            } else {
                Log.i("MainActivity", "nothing on backstack, calling super");
                finish();
            }
        }
    }

    /**
     * Does nothing when no tracking application is available. The screen path is "fragments." plus
     * the fragment name, so a fragment named "map" is tracked as "fragments.map". WebViewFragments
     * also send their URL as variable 1.
     */
    public void trackFragmentAsScreen(AbstractWebserviceFragment fragment) {
        TrackingApplication trackingApplication = getTrackingApplication();
        if (trackingApplication != null) {
            /* Prepare a list with additional tracking values. You can add variables that should be visitor
            specific (ID: 1 - 5) as well as action (page) specific variables (ID 6 - 10). */

            ArrayList<PiwikVariable> variables = new ArrayList<PiwikVariable>();

            if (fragment instanceof WebViewFragment) {
                variables.add(new PiwikVariable(1, "url", ((WebViewFragment) fragment).getUrl()));
            }
            trackingApplication.trackScreen("fragments." + fragment.getName(), fragment.getName(), variables);
        }
    }

    /**
     * The active fragment is tracked and its menu item is checked. A fragment without an item in
     * the current menu (the profile deep link when the menu has no profile entry) leaves nothing
     * checked.
     */
    public void setActiveFragment(AbstractWebserviceFragment activeFragment) {
        log("Setting active fragment to " + activeFragment.getName());
        this.activeFragment = activeFragment;
        trackFragmentAsScreen(activeFragment);
        MenuItem menuItem = menu.findItem(activeFragment.getMenuItemId());
        if (menuItem != null) {
            menuItem.setChecked(true);
        }
    }

    /**
     * Fixed ids are tested first. Any other id is treated as ADD_CONTENT_BASE_ID + index into the
     * additional content list; an id outside that list throws, and the exception is printed and
     * dropped. The drawer closes in every case, and returning true shows the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        int id = item.getItemId();

        if (id == LOGOUT_ID) {
            onLogoutClicked();

        } else if (id == LOGIN_ID) {
            onLoginClicked();

        } else if (id == MY_RESERVATIONS_ID) {
            onMyReservationsClicked();

        } else if (id == NEW_RESERVATION_ID) {
            onNewReservationClicked();

        } else if (id == CONTACT_ID) {
            onContactClicked();

        } else if (id == LICENSES_ID) {
            onLicensesClicked();

        } else if (id == PRIVACY_ID) {
            onPrivacyClicked();

        } else if (id == VERSION_ID) {
            onVersionClicked();

        } else if (id == PROFILE_ID) {
            onProfileClicked();

        } else {
            try {
                ArrayList<AdditionalContent> additionalContents = getRuntimeConfiguration().getNavigationMenuConfiguration().getAdditionalContents();
                onAdditionalContentClicked(additionalContents.get(id - ADD_CONTENT_BASE_ID), id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void onLoginClicked() {
        // Opens the login dialog with an empty argument bundle.
        showLoginDialog(new Bundle());
    }

    /**
     * A privacy URL ending in ".pdf", such as ".../privacy.pdf", is opened through openURL. A null
     * URL or any other ending shows PrivacyFragment in the frame.
     */
    private void onPrivacyClicked() {
        Log.i("MainActivity","onPrivacyClicked");
        if(getRuntimeConfiguration().getGeneralConfiguration().getPrivacyUrl()!=null && getRuntimeConfiguration().getGeneralConfiguration().getPrivacyUrl().endsWith(".pdf")){
            openURL(getRuntimeConfiguration().getGeneralConfiguration().getPrivacyUrl());
        }else {
            AbstractWebserviceFragment fragment = new PrivacyFragment();
            addFragment(fragment);
        }
    }

    private void onLicensesClicked() {
        Log.i("MainActivity","onLicensesClicked");
        AbstractWebserviceFragment fragment = new LibrariesFragment();
        addFragment(fragment);
    }

    private void onNewReservationClicked() {
        Log.i("MainActivity","onNewReservationClicked");
        AbstractWebserviceFragment fragment = new MapFragment();
        addFragment(fragment);
    }

    private void onMyReservationsClicked() {
        Log.i("MainActivity","onMyReservationsClicked");
        AbstractWebserviceFragment fragment = new MyReservationsFragment();
        addFragment(fragment);
    }

    /**
     * Cancels this activity's pending requests, shows a progress dialog and unregisters from push.
     * onDeviceUnregistered then runs directly after the unregister call returns.
     */
    private void onLogoutClicked() {
        Log.i("MainActivity", "onLogoutClicked");
        setLastUIAction("onLogoutClicked");
        getVolleySingleton().cancelRequests(this);
        showProgressDialog(R.string.general_please_wait);
        unregisterDeviceOnPushServer();

        onDeviceUnregistered();
    }

    private void onDeviceUnregistered() {


        // In multiprovider mode the runtime configuration is read before the cache and preferences
        // are cleared, and it is passed on to LoginActivity below.
        RuntimeConfiguration runtimeConfiguration = null;
        if (isMultiprovider()) {
            runtimeConfiguration = getRuntimeConfiguration();
        }
        CacheAdapter.clear(this);
        PreferenceAdapter.removeDefaultCustomerId(getSecurePreferences());
        // An instant trial login wipes all secure preferences. Otherwise the stored Login is kept
        // but saved again with a null password.
        if (isInstantTrialLogin()) {
            getSecurePreferences().edit().clear().apply();
        } else {

            Login login = PreferenceAdapter.getLogin(getSecurePreferences());
            login.setPassword(null);
            PreferenceAdapter.setLogin(getSecurePreferences(), login);
        }

        setLoading(false);
        Intent i = new Intent(this, LoginActivity.class);
        // These flags start LoginActivity in a new task and clear the old one, and finish() also
        // ends this activity.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (isMultiprovider()) {
            i.putExtra("runtime_config", (Parcelable) runtimeConfiguration);
        }
        startActivity(i);
        finish();
        useBackTransition();
    }

    public void openDrawer() {
        drawer.openDrawer(GravityCompat.START);
    }

    public DrawerLayout getDrawer() {
        return drawer;
    }

    /**
     * Uses the same contact-information check as generateMenu, so the handler always matches the
     * entry that is shown.
     */
    private void onContactClicked() {
        if (getProviderConfiguration().getContactInformation() != null) {
            AbstractWebserviceFragment fragment = new ContactFragment();
            addFragment(fragment);
        } else {
            dialPhoneNumber(getCallcenterNumber());
        }
    }

    /**
     * The fragment name serves as both the fragment tag and the back stack entry name. If a back
     * stack entry with that name exists, popBackStackImmediate with flag 0 pops down to it and
     * keeps it on top. The new instance is then dropped and the existing one is shown again.
     * Example: with the stack map, reservations, contact, choosing the map pops back to map alone,
     * so the next back press finishes the activity.
     */
    private void addFragment(AbstractWebserviceFragment fragment) {
        String backStateName = fragment.getName();
        if (activeFragment == null || !activeFragment.getName().equals(backStateName)) {
            FragmentManager fragmentManager = getFragmentManager();

            boolean fragmentPopped = fragmentManager.popBackStackImmediate(backStateName, 0);
            if (!fragmentPopped) { //fragment not in back stack, create it.
                fragmentManager.beginTransaction()
                        .replace(R.id.main_content_frame, fragment, backStateName)
                        .addToBackStack(backStateName)
                        .commit();
            }
        }
    }

    /**
     * Does nothing when the content is null or has an empty value. Only when Chrome custom tabs
     * are off does an internal URL entry open as a WebViewFragment in the frame, which is given
     * the menu item id. All other cases go to the superclass handler.
     */
    public void onAdditionalContentClicked(AdditionalContent contents, int menuItemId) {
        setLastUIAction("onAdditionalContentClicked");
        if (contents != null && contents.getValue() != null && !contents.getValue().isEmpty()) {

            if (!useChromeCustomTabs) {
                switch (contents.getType()) {
                    case URL:
                        if (contents.getOpeningMode() != null && contents.getOpeningMode() == AdditionalContent.OpeningMode.internal) {
                            addFragment(WebViewFragment.newInstance(contents, menuItemId));
                            return;
                        }
                        break;
                    default:
                }
            }
            super.onAdditionalContentClicked(contents);
        }
    }

    /**
     * The base class handles the permission first, then the map is told, but only while it is the
     * active fragment.
     */
    @Override
    public void onLocationPermissionGranted() {
        super.onLocationPermissionGranted();
        log("onLocationPermissionGranted");
        if(isOnMap()) {
            MapFragment mapFragment = (MapFragment) activeFragment;
            mapFragment.onLocationPermissionGranted();
        }
    }

    /**
     * Location updates reach the map only while it is active; other fragments receive none.
     */
    @Override
    public void onUpdateLocation(Location location) {
        if(isOnMap()) {
            MapFragment mapFragment = (MapFragment) activeFragment;
            mapFragment.onUpdateLocation(location);
        }
    }

    /**
     * The base class runs first. If there is no active fragment, the resulting exception is caught
     * and printed.
     */
    @Override
    public void onCustomerSelected(Customer customer) {
        super.onCustomerSelected(customer);
        try {
            activeFragment.onCustomerSelected(customer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each social button records the UI action and opens the configured page through
     * SocialIntentOpener. Any exception is ignored, so a failed open leaves the user on this
     * screen.
     */
    public void onFBClicked(View view) {
        setLastUIAction("onFBClicked");
        try {
            SocialIntentOpener.openFacebook(
                    getRuntimeConfiguration().getNavigationMenuConfiguration().getStartFacebookPageId(), this);
        } catch (Exception ignore) {
        }
    }

    public void onTWClicked(View view) {
        setLastUIAction("onTWClicked");
        try {
            SocialIntentOpener.openTwitter(
                    getRuntimeConfiguration().getNavigationMenuConfiguration().getStartTwitterName(), this);
        } catch (Exception ignore) {
        }
    }

    public void onGPClicked(View view) {
        setLastUIAction("onGPClicked");
        try {
            SocialIntentOpener.openGPlus(
                    getRuntimeConfiguration().getNavigationMenuConfiguration().getStartGooglePlusId(), this);
        } catch (Exception ignore) {
        }
    }

    public void onRateClicked(View view) {
        setLastUIAction("onRateClicked");
        openAppInGooglePlay();
    }

    /**
     * Uses the same configured address whose emptiness hides the mail button in
     * initializeSocialLinks.
     */
    public void onMailClicked(View view) {
        setLastUIAction("onMailClicked");
        // open send mail
        String emailAddress = getRuntimeConfiguration().getNavigationMenuConfiguration().getStartEmailAddress();
        sendDefaultMail(emailAddress);
    }

    public void onInstagramClicked(View view) {
        setLastUIAction("onInstagramClicked");
        try {
            SocialIntentOpener.openInstagram(
                    getRuntimeConfiguration().getNavigationMenuConfiguration().getStartInstagramName(), this);
        } catch (Exception ignore) {
        }
    }

    /**
     * The active fragment sees the result before the superclass does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // pass the result on to the active fragment
        if (activeFragment != null) {
            activeFragment.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGeoFencesReady() {
        super.onGeoFencesReady();
        if(isOnMap()) {
            MapFragment mapFragment = (MapFragment) activeFragment;
            mapFragment.onGeoFencesReady();
        }
    }

    /**
     * The menu is rebuilt because the login, logout and profile entries depend on isInTrialMode.
     * The active fragment is notified afterwards.
     */
    @Override
    public void onLoginSuccessful(Login login, LoginDialogFragment loginDialogFragment) {
        super.onLoginSuccessful(login, loginDialogFragment);
        generateMenu();

        if (activeFragment != null) {
            activeFragment.onLoginSuccessful(login, loginDialogFragment);
        }
    }

    /**
     * Rebuilds the menu so entries that depend on the login state match the new login.
     */
    @Override
    public void onLoginChanged() {
        super.onLoginChanged();
        generateMenu();
    }

    /**
     * Forwarded only while the map is active, and any exception from the fragment is ignored.
     */
    @Override
    public void onLocationPermissionRefused() {
        super.onLocationPermissionRefused();

        if (isOnMap()) {
            try {
                activeFragment.onLocationPermissionRefused();
            } catch (Exception ignore) {

            }
        }
    }

    @Override
    public void onLocationAvailable() {
        super.onLocationAvailable();
        if(isOnMap()) {
            ((AbstractMapFragment)activeFragment).onLocationAvailable();
        }
    }

    @Override
    public void onLocationUnavailable() {
        super.onLocationUnavailable();
        if(isOnMap()) {
            ((AbstractMapFragment)activeFragment).onLocationUnavailable();
        }
    }

    /**
     * While the map is active, it sees every touch first, including touches outside its own views
     * and while the drawer is open. Returning true ends the dispatch; otherwise normal dispatch
     * continues.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (activeFragment instanceof MapFragment) {
            if(((MapFragment) activeFragment).dispatchTouchEvent(event)) return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
