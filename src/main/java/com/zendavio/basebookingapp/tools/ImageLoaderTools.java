/*
 * Loads images for booking entities into ImageViews with Glide. The public entry points first
 * choose what to show: a reservation offer or reservation resolves to its item or category, and a
 * map element resolves to its location or representative item. When the entity carries stored
 * images, one URL is picked, either the first image or, for round views when the configuration
 * asks for it, the last one. That URL gets maxWidth and maxHeight query parameters and is loaded
 * directly. Otherwise a server URL is built from the base URL, the id and the entity type through
 * VolleySingleton.createImageUrl. Placeholders depend on entity type and on whether the view is
 * round, and getSizeForImageSize turns an ImageSize into pixel bounds.
 */
package com.zendavio.basebookingapp.tools;

import android.net.Uri;
import android.widget.ImageView;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.enums.ImageSize;
import com.zendavio.cocosoftrestapi.entities.AbstractImageEntity;
import com.zendavio.cocosoftrestapi.entities.Category;
import com.zendavio.cocosoftrestapi.entities.ImageHolder;
import com.zendavio.cocosoftrestapi.entities.Item;
import com.zendavio.cocosoftrestapi.entities.Location;
import com.zendavio.cocosoftrestapi.entities.MapElement;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.entities.ReservationOffer;
import com.zendavio.cocosoftrestapi.enums.EntityType;
import com.zendavio.cocosoftrestapi.enums.MapElementType;
import com.zendavio.cocosoftrestapi.session.VolleySingleton;

/**
 * Tools for loading images into image views.
 *
 * Image dimensions are chosen by {@link ImageSize}.
 *
 */
public class ImageLoaderTools
{

    /**
     * Picks a round or square placeholder by element type, tries a URL from the element's image
     * map, and falls back to the server-built URL when there is no image map or no URL could be
     * read.
     */
    public static void loadImageForMapElement(AbstractWebserviceActivity webserviceActivity, MapElement mapElement, ImageView imageView, boolean circle, ImageSize imageSize)
    {
        int placeHolderRes;
        if (circle)
        {
            placeHolderRes = mapElement.getType() == MapElementType.Item ? R.drawable.ic_item_dummy_round : R.drawable.ic_location_dummy_round ;
        } else{
            placeHolderRes = mapElement.getType() == MapElementType.Item ? R.drawable.ic_item_dummy : R.drawable.ic_location_dummy ;
        }


        Size size = getSizeForImageSize(imageSize);
        if (mapElement.hasImageMap()) {

            String url = null;
            MapElement.ImageMap imageMap = mapElement.getImageMap();
            boolean shownAsALocation = shouldMapElementBeShownAsLocation(mapElement);
            // decide which image has to be used
            try {
                // Round views use the last stored image only when the runtime configuration
                // enables it; every other case takes the first image of the location or item list.
                if (circle && useLastImageForCircle(webserviceActivity)) {
                    if (shownAsALocation) {
                        url = imageMap.getLastLocationURL();
                    }else {
                        url = imageMap.getLastItemURL();
                    }
                } else{
                    if (shownAsALocation) {
                        url = ((ImageHolder) imageMap.getLocation().get(0)).getUrl();
                    } else{
                        url = ((ImageHolder) imageMap.getItem().get(0)).getUrl();
                    }
                }
            } catch (Exception e) {
                webserviceActivity.log("no image url found for " + mapElement);
            }
            if (url != null) {
                // For a listThumbnail size, the stored URL gains maxWidth=200 and maxHeight=200.
                Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                uriBuilder.appendQueryParameter("maxWidth", String.valueOf(size.width));
                uriBuilder.appendQueryParameter("maxHeight", String.valueOf(size.height));
                ImageLoaderTools.loadImageByURL(webserviceActivity, uriBuilder.build().toString(), imageView, placeHolderRes);
                // Returning here keeps the fallback load below from replacing the request just
                // started.
                return;
            }
        }

        // This fallback sets the placeholder as the error image too, so a failed load still shows
        // the dummy icon.
        GlideApp.with(webserviceActivity).load(createImageUrl( webserviceActivity.getRuntimeConfiguration().getGeneralConfiguration().getBaseUrl(),mapElement, size.width, size.height)).placeholder(placeHolderRes).error(placeHolderRes).into(imageView);
    }

    private static Boolean useLastImageForCircle(AbstractWebserviceActivity webserviceActivity)
    {
        return webserviceActivity.getRuntimeConfiguration().getGeneralConfiguration().getUseLastImageForCircle();
    }

    public static void loadImageForLocation(AbstractWebserviceActivity webserviceActivity, final Location location, ImageView imageView, boolean circle, ImageSize imageSize)
    {
       loadImageForImageEntity(webserviceActivity, location, imageView, circle, imageSize);
    }

    public static void loadImageForReservationOffer(AbstractWebserviceActivity webserviceActivity, final ReservationOffer reservationOffer, ImageView imageView, boolean circle, ImageSize imageSize)
    {
        AbstractImageEntity imageEntity;
        if (reservationOffer.isClassbooked()) {
            imageEntity = reservationOffer.getCategory();
        }else{
            imageEntity = reservationOffer.getItem();
        }
        loadImageForImageEntity(webserviceActivity, imageEntity, imageView, circle, imageSize);
    }

    /**
     * Builds the image URL from the base URL, the id and the type alone, without looking at any
     * stored images.
     */
    public static void loadImageForEntitiyType(AbstractWebserviceActivity webserviceActivity, EntityType entityType, int id, ImageView imageView, boolean circle, ImageSize imageSize)
    {
        Size size = getSizeForImageSize(imageSize);

        int placeHolderRes = getPlaceholderRes(entityType, circle);

        GlideApp.with(webserviceActivity).load(VolleySingleton.createImageUrl(webserviceActivity.getRuntimeConfiguration().getGeneralConfiguration().getBaseUrl(), id, entityType, size.width, size.height)).placeholder(placeHolderRes).error(placeHolderRes).into(imageView);
    }

    /**
     * Only Location gets location placeholders; Category and every other type fall through to the
     * item placeholders. The type must not be null, because a switch on a null enum throws
     * NullPointerException.
     */
    private static int getPlaceholderRes(EntityType entityType, boolean circle)
    {
        int placeHolderRes;
        switch (entityType) {
            case Location:
                placeHolderRes = circle ? R.drawable.ic_location_dummy_round : R.drawable.ic_location_dummy ;
                break;
            case Item:
            default:
                placeHolderRes = circle ? R.drawable.ic_item_dummy_round : R.drawable.ic_item_dummy ;
                break;


        }
        return placeHolderRes;
    }

    /**
     * The checks run in the order Category, Item, Location, and any other subclass maps to null.
     */
    private static EntityType mapAbstractImageEntityOnEntityType(AbstractImageEntity imageEntity)
    {
        if (imageEntity instanceof Category)
        {
            return EntityType.Category;
        } else if (imageEntity instanceof Item) {
            return EntityType.Item;
        } else if (imageEntity instanceof Location) {
            return EntityType.Location;
        }

        return null;

    }

    /**
     * All bounds are square; any ImageSize not listed here, including the full-size case, gets 700
     * by 700.
     */
    public static Size getSizeForImageSize(ImageSize imageSize)
    {
        int width, height;
        switch (imageSize) {
            case listThumbnail:
                width = 200;
                height = 200;
                break;

            case fabThumbnail:
                width = 150;
                height = 150;
                break;
            case smallListThumbnail:
                width = 100;
                height = 100;
                break;
            default:
                width = 700;
                height = 700;
        }
        // The Size constructor takes height first; the values are equal here, but the argument
        // order matters if they ever differ.
        return new Size(height, width);
    }

    /**
     * Entities with stored images load one of them with size parameters, picked as in
     * loadImageForMapElement; entities without images go to loadImageForEntitiyType with their id
     * and mapped type.
     */
    public static void loadImageForImageEntity(final AbstractWebserviceActivity webserviceActivity, final AbstractImageEntity imageEntity, final ImageView imageView, final boolean circle, final ImageSize imageSize)
    {
        EntityType entityType = mapAbstractImageEntityOnEntityType(imageEntity);
        int placeHolderRes = getPlaceholderRes(entityType, circle);

        if (imageEntity.hasImages()) {
            String url = null;
            try {

                if (circle && useLastImageForCircle(webserviceActivity)) {
                        url = imageEntity.getUrlOfLastImage();
                } else{
                    url = ((ImageHolder) imageEntity.getImages().get(0)).getUrl();
                }
            } catch (Exception e) {
                // The exception is logged and url stays null, so the url check below skips the
                // load.
                webserviceActivity.log("no image url found for " + imageEntity);
            }
            if (url != null) {
                Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                Size size = getSizeForImageSize(imageSize);
                uriBuilder.appendQueryParameter("maxWidth", String.valueOf(size.width));
                uriBuilder.appendQueryParameter("maxHeight", String.valueOf(size.height));
                ImageLoaderTools.loadImageByURL(webserviceActivity, uriBuilder.build().toString(), imageView, placeHolderRes);
            }
        } else{
            // Passes the type mapped above, so the placeholder and the server URL both follow the
            // entity's class.
            loadImageForEntitiyType(webserviceActivity, entityType, imageEntity.getId(), imageView, circle, imageSize);
        }
    }

    /**
     * Tools.showItemForReservation decides whether the reservation's item or its category supplies
     * the image.
     */
    public static void loadImageForReservation(final AbstractWebserviceActivity webserviceActivity, final Reservation reservation, final ImageView imageView, final boolean circle, final ImageSize imageSize)
    {

        AbstractImageEntity imageEntity;

        if (com.zendavio.cocosoftrestapi.tools.Tools.showItemForReservation(reservation))
        {
            imageEntity = reservation.getItem();
        } else {
            imageEntity = reservation.getCategory();
        }

        loadImageForImageEntity(webserviceActivity, imageEntity, imageView, circle, imageSize);
    }

    /**
     * Sets only a loading placeholder and no error drawable.
     */
    private static void loadImageByURL(AbstractWebserviceActivity abstractWebserviceActivity, String url, ImageView imageView, int placeHolderRes)
    {
        GlideApp.with(abstractWebserviceActivity).load(url).placeholder(placeHolderRes).into(imageView);
    }

    /**
     * Location elements use their own id with the Location type; all other elements use their
     * representative item's id with the Item type.
     */
    public static String createImageUrl(String baseURL, MapElement mapElement, int maxWidth, int maxHeight)
    {
       return shouldMapElementBeShownAsLocation(mapElement) ? VolleySingleton.createImageUrl(baseURL, mapElement.getId(), EntityType.Location, maxWidth, maxHeight ) : VolleySingleton.createImageUrl(baseURL, mapElement.getRepresentativeItem().getId(), EntityType.Item, maxWidth, maxHeight);
    }

    /**
     * Only the Location type counts as a location; every other map element type is shown as an
     * item.
     */
    public static boolean shouldMapElementBeShownAsLocation(MapElement mapElement)
    {
        return mapElement.getType() == MapElementType.Location;
    }

    private static class Size{
        int width;
        int height;

        Size(int height, int width) {
            this.height = height;
            this.width = width;
        }
    }
}
