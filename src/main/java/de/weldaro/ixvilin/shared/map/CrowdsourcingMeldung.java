/*
 * Serializable mutable record of one crowd weather report. It holds an id and timestamp, latitude
 * and longitude, a place string, a category and an auspraegung string, three image URLs with a
 * blurHash and thumbnail width and height, a list of extra attribute strings, an ownership flag
 * and a like count. CrowdsourcingOverview and CrowdsourcingNutzermeldungenSeason keep lists of
 * these. Only category and auspraegung carry @NotNull, but neither the constructor nor the setters
 * here check it.
 */
package de.weldaro.ixvilin.shared.map;

import ch.ubique.libs.net.annotation.NotNull;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Meldung about a weather event
 */
public final class CrowdsourcingMeldung implements Serializable {
    
    /**
     * Sixteen positional arguments in field order. Neighbours often share a type: lat and lon are
     * doubles, the seven parameters from place to blurHash are Strings, and the two thumbnail
     * sizes are ints. A swap among them compiles unnoticed.
     */
    public CrowdsourcingMeldung(
            long meldungId,
            long timestamp,
            double lat,
            double lon,
            String place,
            String category,
            String auspraegung,
            String imageUrl,
            String imageMediumUrl,
            String imageThumbUrl,
            String blurHash,
            int imageThumbWidth,
            int imageThumbHeight,
            ArrayList<String> zusatzAttribute,
            boolean isOwn,
            int likeCount) {
        this.meldungId = meldungId;
        this.timestamp = timestamp;
        this.lat = lat;
        this.lon = lon;
        this.place = place;
        this.category = category;
        this.auspraegung = auspraegung;
        this.imageUrl = imageUrl;
        this.imageMediumUrl = imageMediumUrl;
        this.imageThumbUrl = imageThumbUrl;
        this.blurHash = blurHash;
        this.imageThumbWidth = imageThumbWidth;
        this.imageThumbHeight = imageThumbHeight;
        // Stores the caller's list reference as is, so later changes to that list show through
        // getZusatzAttribute.
        this.zusatzAttribute = zusatzAttribute;
        this.isOwn = isOwn;
        this.likeCount = likeCount;
    }
    
    /**
     * Same long type as the id returned in CrowdMeldungenUploadResponse.
     */
    protected long meldungId;
    
    protected long timestamp;
    
    /**
     * lat and lon are plain doubles with no range check, so a value such as 123.0 for latitude is
     * stored unchanged.
     */
    protected double lat;
    
    protected double lon;
    
    protected String place;
    
    @NotNull
    protected String category;
    
    @NotNull
    protected String auspraegung;
    
    protected String imageUrl;
    
    protected String imageMediumUrl;
    
    protected String imageThumbUrl;
    
    protected String blurHash;
    
    protected int imageThumbWidth;
    
    protected int imageThumbHeight;
    
    protected ArrayList<String> zusatzAttribute;
    
    protected boolean isOwn;
    
    /**
     * A plain int that only the constructor and setter write; nothing here increments it or keeps
     * it non-negative.
     */
    protected int likeCount;
    
    public String getAuspraegung() {
        return auspraegung;
    }
    
    public String getBlurHash() {
        return blurHash;
    }
    
    public String getCategory() {
        return category;
    }
    
    public String getImageMediumUrl() {
        return imageMediumUrl;
    }
    
    public int getImageThumbHeight() {
        return imageThumbHeight;
    }
    
    public String getImageThumbUrl() {
        return imageThumbUrl;
    }
    
    public int getImageThumbWidth() {
        return imageThumbWidth;
    }
    
    public String getImageUrl() {
        return imageUrl;
    }
    
    public boolean getIsOwn() {
        return isOwn;
    }
    
    public double getLat() {
        return lat;
    }
    
    public int getLikeCount() {
        return likeCount;
    }
    
    public double getLon() {
        return lon;
    }
    
    public long getMeldungId() {
        return meldungId;
    }
    
    public String getPlace() {
        return place;
    }
    
    public long getTimestamp() {
        return timestamp;
    }
    
    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this report.
     */
    public ArrayList<String> getZusatzAttribute() {
        return zusatzAttribute;
    }
    
    public void setAuspraegung(String auspraegung) {
        this.auspraegung = auspraegung;
    }
    
    public void setBlurHash(String blurHash) {
        this.blurHash = blurHash;
    }
    
    public void setCategory(String category) {
        this.category = category;
    }
    
    public void setImageMediumUrl(String imageMediumUrl) {
        this.imageMediumUrl = imageMediumUrl;
    }
    
    public void setImageThumbHeight(int imageThumbHeight) {
        this.imageThumbHeight = imageThumbHeight;
    }
    
    public void setImageThumbUrl(String imageThumbUrl) {
        this.imageThumbUrl = imageThumbUrl;
    }
    
    public void setImageThumbWidth(int imageThumbWidth) {
        this.imageThumbWidth = imageThumbWidth;
    }
    
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    
    public void setIsOwn(boolean isOwn) {
        this.isOwn = isOwn;
    }
    
    public void setLat(double lat) {
        this.lat = lat;
    }
    
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
    
    public void setLon(double lon) {
        this.lon = lon;
    }
    
    public void setMeldungId(long meldungId) {
        this.meldungId = meldungId;
    }
    
    public void setPlace(String place) {
        this.place = place;
    }
    
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    public void setZusatzAttribute(ArrayList<String> zusatzAttribute) {
        this.zusatzAttribute = zusatzAttribute;
    }
    
    @Override
    public String toString() {
        // Concatenates all sixteen fields. zusatzAttribute prints in ArrayList form, such as [a,
        // b], and null references print as null.
        return "CrowdsourcingMeldung{" + "meldungId=" + meldungId + "," + "timestamp=" + timestamp + ","
                + "lat=" + lat + "," + "lon=" + lon + "," + "place=" + place + "," + "category=" + category
                + "," + "auspraegung=" + auspraegung + "," + "imageUrl=" + imageUrl + ","
                + "imageMediumUrl=" + imageMediumUrl + "," + "imageThumbUrl=" + imageThumbUrl + ","
                + "blurHash=" + blurHash + "," + "imageThumbWidth=" + imageThumbWidth + ","
                + "imageThumbHeight=" + imageThumbHeight + "," + "zusatzAttribute=" + zusatzAttribute + ","
                + "isOwn=" + isOwn + "," + "likeCount=" + likeCount + "}";
    }
    
}
