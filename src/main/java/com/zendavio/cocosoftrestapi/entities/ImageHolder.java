/*
 * Describes one image by url, name, content type and an int hash. Identity is imgHash alone, so
 * two holders with the same hash but different urls are equal and collapse to one entry in a set.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.io.Serializable;

public class ImageHolder implements Serializable {

    private String url;
    private String name;
    private int imgHash;
    private String contentType;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageHolder that = (ImageHolder) o;

        return imgHash == that.imgHash;
    }

    @Override
    public int hashCode() {
        // Returns imgHash directly, matching equals; an unset hash is 0, so all holders left at
        // that default compare equal.
        return imgHash;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgHash() {
        return imgHash;
    }

    public void setImgHash(int imgHash) {
        this.imgHash = imgHash;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
