/*
 * Base type for entities that carry an int id and a list of images. Equality and hash code depend
 * only on the id, and the image helpers read from the end of the list.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class AbstractImageEntity implements Serializable {

    private int id;
    private ArrayList<ImageHolder> images;

    public ArrayList<ImageHolder> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageHolder> images) {
        this.images = images;
    }

    public boolean hasImages() {
        return images != null && images.size() > 0;
    }

    /**
     * Call hasImages first: a null list throws NullPointerException and an empty one throws
     * IndexOutOfBoundsException, since size() - 1 is -1.
     */
    public ImageHolder getLast() {
        return images.get(images.size() - 1);
    }

    public String getUrlOfLastImage() {
        return getLast().getUrl();
    }

    /**
     * getClass rather than instanceof means two different subclasses with the same id never
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AbstractImageEntity that = (AbstractImageEntity) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
