/*
 * A map element with its location, item counts, categories and image data. It can travel between
 * Android components through Java serialization or as a Parcelable. writeToParcel and the Parcel
 * constructor must stay in step, because each reads fields in the exact order the other writes
 * them. For the clustering library, getPosition builds a LatLng from getGPSPosition, which hides
 * positions that Tools.isGPSPositionLegal rejects. equals and hashCode depend only on id and type,
 * so two elements that agree on both count as one in maps and sets.
 */
package com.zendavio.cocosoftrestapi.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.zendavio.cocosoftrestapi.entities.c2_29.ItemsByCategory;
import com.zendavio.cocosoftrestapi.enums.MapElementType;
import com.zendavio.cocosoftrestapi.tools.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapElement implements Serializable, ClusterItem, Parcelable {

    /**
     * Fixed so that instances serialized earlier still deserialize; changing it makes them fail
     * with an InvalidClassException.
     */
    private static final long serialVersionUID = 6569213200578285463L;
    private int id;

    private MapElementType type;
    private String name;
    private Integer cityId;
    private GPSPosition position;
    private String description;
    private int numberOfTotalItems;
    private int numberOfAvailableItems;
    private List<Integer> categories;
    private Item representativeItem;
    private Integer representativeCategoryId;
    /**
     * Boxed so that null can mean "not given"; hasGeoFence() turns null into a default based on
     * type the first time it is asked.
     */
    private Boolean hasGeoFence;
    private ImageMap imageMap;
    private String selectedImagePath;
    private String unselectedImagePath;
    /**
     * Starts as an empty map so writeToParcel can call size() on objects built by any of the three
     * constructors without a null check.
     */
    private Map<String, Integer> availableCategoryItemCounts = new HashMap<>();
    /**
     * Only the Parcel constructor assigns this field, so it stays null on objects built by the
     * other two constructors.
     */
    private ArrayList<ItemsByCategory> itemsByCategoryCount;

    public String getSelectedImagePath() {
        return selectedImagePath;
    }

    public void setSelectedImagePath(String selectedImagePath) {
        this.selectedImagePath = selectedImagePath;
    }

    public String getUnselectedImagePath() {
        return unselectedImagePath;
    }

    public void setUnselectedImagePath(String unselectedImagePath) {
        this.unselectedImagePath = unselectedImagePath;
    }

    public MapElement() {
    }

    /**
     * Leaves cityId, description, representativeCategoryId, hasGeoFence and imageMap null and
     * numberOfTotalItems at 0, so hasImageMap() is false and hasGeoFence() falls back to its
     * default based on type.
     */
    public MapElement(int id, MapElementType type, String name, GPSPosition position, int numberOfAvailableItems,
                       List<Integer> categories, Item representativeItem) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.position = position;
        this.numberOfAvailableItems = numberOfAvailableItems;
        this.categories = categories;
        this.representativeItem = representativeItem;
    }

    public MapElement(int id, MapElementType type, String name, Integer cityId, GPSPosition position, String description,
                      int numberOfTotalItems, int numberOfAvailableItems, List<Integer> categories, Item representativeItem,
                      Integer representativeCategoryId, Boolean hasGeoFence, ImageMap imageMap) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.cityId = cityId;
        this.position = position;
        this.description = description;
        this.numberOfTotalItems = numberOfTotalItems;
        this.numberOfAvailableItems = numberOfAvailableItems;
        this.categories = categories;
        this.representativeItem = representativeItem;
        this.representativeCategoryId = representativeCategoryId;
        this.hasGeoFence = hasGeoFence;
        this.imageMap = imageMap;
    }

    /**
     * Must read fields in the same order and with the same Parcel methods as writeToParcel; one
     * mismatch shifts every later read onto the wrong bytes.
     */
    protected MapElement(Parcel in) {
        id = in.readInt();
        int tmpType = in.readInt();
        // The type travels as its ordinal, with -1 meaning null; ordinal 2 becomes
        // MapElementType.values()[2], so writer and reader must see the same enum constant order.
        type = tmpType == -1 ? null : MapElementType.values()[tmpType];
        name = in.readString();
        cityId = (Integer) in.readValue(Integer.class.getClassLoader());
        position = (GPSPosition) in.readSerializable();
        description = in.readString();
        numberOfTotalItems = in.readInt();
        numberOfAvailableItems = in.readInt();
        // readList appends into an existing list, so a fresh list is created first.
        categories = new ArrayList<Integer>();
        in.readList(categories, Integer.class.getClassLoader());
        representativeItem = (Item) in.readSerializable();
        representativeCategoryId = (Integer) in.readValue(Integer.class.getClassLoader());
        hasGeoFence = (Boolean) in.readValue(Boolean.class.getClassLoader());
        imageMap = (ImageMap) in.readSerializable();

        // The map was written as a count followed by key and value pairs; readValue lets a value
        // come back as null.
        int availableCategoryItemCountsSize = in.readInt();
        availableCategoryItemCounts = new HashMap<>(availableCategoryItemCountsSize);
        for (int i = 0; i < availableCategoryItemCountsSize; i++) {
            String key = in.readString();
            Integer value = (Integer) in.readValue(Integer.class.getClassLoader());
            availableCategoryItemCounts.put(key, value);
        }
        selectedImagePath = in.readString();
        unselectedImagePath = in.readString();
        // Unchecked cast: writeValue stored the list together with its type, and the
        // ItemsByCategory class loader lets the elements be recreated.
        itemsByCategoryCount = (ArrayList<ItemsByCategory>) in.readValue(ItemsByCategory.class.getClassLoader());
    }

    public ArrayList<ItemsByCategory> getItemsByCategoryCount() {
        return itemsByCategoryCount;
    }

    public boolean hasImageMap() {
        return imageMap != null;
    }

    public ImageMap getImageMap() {
        return imageMap;
    }

    /**
     * Null resolves to false for the Item type and to true for every other type, including a null
     * type. The result is stored in the field, so later calls and writeToParcel see the resolved
     * value rather than null.
     */
    public Boolean hasGeoFence() {
        if (hasGeoFence == null) {
            if (type == MapElementType.Item) {
                hasGeoFence = false;
            } else {
                hasGeoFence = true;
            }
        }

        return hasGeoFence;
    }

    public int getId() {
        return id;
    }

    public MapElementType getType() {
        return type;
    }

    public String getName() {
        return name;
    }


    public Integer getCityId() {
        return cityId;
    }

    /**
     * Returns null instead of a position that Tools.isGPSPositionLegal rejects; getPosition
     * depends on this to skip bad markers.
     */
    public GPSPosition getGPSPosition() {
        // ignore invalid coordinates
        return Tools.isGPSPositionLegal(position) ? position : null;


    }

    /**
     * An empty string counts as having no description.
     */
    public boolean hasDescription() {
        return description != null && !description.isEmpty();
    }

    public String getDescription() {
        return description;
    }

    public int getNumberOfTotalItems() {
        return numberOfTotalItems;
    }

    public int getNumberOfAvailableItems() {
        return numberOfAvailableItems;
    }

    public List<Integer> getCategories() {
        return categories;
    }

    public Item getRepresentativeItem() {
        return representativeItem;
    }

    public Integer getRepresentativeCategoryId() {
        return representativeCategoryId;
    }

    @Override
    public String toString() {
        // Leaves out hasGeoFence, imageMap, the image paths and both category count collections.
        return "MapElement [id=" + id + ", type=" + type + ", name=" + name + ", cityId=" + cityId + ", position="
                + position + ", description=" + description + ", numberOfTotalItems=" + numberOfTotalItems
                + ", numberOfAvailableItems=" + numberOfAvailableItems + ", categories=" + categories
                + ", representativeItem=" + representativeItem + ", representativeCategoryId="
                + representativeCategoryId + "]";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MapElement element = (MapElement) o;

        // Equality uses only id and type, so two elements with the same id but different types are
        // distinct; hashCode uses the same fields to match.
        return id == element.id && type == element.type;
    }

    @Override
    public int hashCode() {
        // Same two fields as equals; for example id 5 with a null type gives 31 * 5 + 0 = 155.
        return 31 * id + (type != null ? type.hashCode() : 0);
    }


    @Override
    public LatLng getPosition() {
        GPSPosition pos = getGPSPosition();
        return pos != null ? new LatLng(pos.getLatitude(), pos.getLongitude())
                : null;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSnippet() {
        return description;
    }

    public Map<String, Integer> getAvailableCategoryItemCounts() {
        return availableCategoryItemCounts;
    }

    /**
     * Holds three lists of images, for the location, the category and the item; travels inside the
     * parent through writeSerializable.
     */
    public static class ImageMap implements Serializable {
        private ArrayList<ImageHolder> location;
        private ArrayList<ImageHolder> category;
        private ArrayList<ImageHolder> item;

        /**
         * Takes the last entry, so a list of 3 holders yields index 2. The list must be non-null
         * and non-empty, or get throws. The same holds for the two methods below.
         */
        public String getLastLocationURL() {
            return location.get(location.size() - 1).getUrl();
        }

        public String getLastItemURL() {
            return item.get(item.size() - 1).getUrl();
        }

        public String getLastCategoryURL() {
            return category.get(category.size() - 1).getUrl();
        }

        public ArrayList<ImageHolder> getLocation() {
            return location;
        }

        public ArrayList<ImageHolder> getItem() {
            return item;
        }

        public ArrayList<ImageHolder> getCategory() {
            return category;
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // -1 marks a null type so the reader can tell it apart from ordinal 0.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(name);
        dest.writeValue(cityId);
        dest.writeSerializable(position);
        dest.writeString(description);
        dest.writeInt(numberOfTotalItems);
        dest.writeInt(numberOfAvailableItems);
        dest.writeList(categories);
        dest.writeSerializable(representativeItem);
        dest.writeValue(representativeCategoryId);
        dest.writeValue(hasGeoFence);
        dest.writeSerializable(imageMap);
        // The count is written before the entries so the reader knows how many key and value pairs
        // follow.
        dest.writeInt(availableCategoryItemCounts.size());
        for (Map.Entry<String, Integer> entry : availableCategoryItemCounts.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeValue(entry.getValue());
        }
        dest.writeString(selectedImagePath);
        dest.writeString(unselectedImagePath);
        dest.writeValue(itemsByCategoryCount);
    }

    /**
     * Android's Parcelable machinery looks up this static field to rebuild instances through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<MapElement> CREATOR = new Parcelable.Creator<MapElement>() {
        @Override
        public MapElement createFromParcel(Parcel source) {
            return new MapElement(source);
        }

        @Override
        public MapElement[] newArray(int size) {
            return new MapElement[size];
        }
    };
}
