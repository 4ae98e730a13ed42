/*
 * Holds the fields that channels and items share: title, description, link, categories and
 * publication date. Package-private setters fill them during parsing, and public getters read
 * them. Equality and hashing use only the link. Two entries with the same link are equal even when
 * their titles differ, and two entries with null links are also equal.
 */
package com.veldanix.launcher.weather;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

abstract class FeedBase {
    private String title;
    
    private String description;
    
    private Uri link;
    
    private List<String> categories;
    
    private Date pubDate;
    
    /**
     * A capacity of zero leaves the category list null until the first addCategory call; Channel
     * passes 3.
     */
    FeedBase(byte capacity) {
        categories = (capacity == 0) ? null : new ArrayList<String>(capacity);
    }

    public String getTitle() {
        return title;
    }

    void setPubDate(Date pubDate) {
        this.pubDate = pubDate;
    }
    
    void setTitle(String title) {
        this.title = title;
    }
    
    void setLink(Uri link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }
    
    void setDescription(String description) {
        this.description = description;
    }

    public Uri getLink() {
        return link;
    }
    
    void addCategory(String category) {
        // Created lazily, with room for three, when the constructor received zero.
        if (categories == null) {
            categories = new ArrayList<String>(3);
        }
        
        categories.add(category);
    }

    public Date getPubDate() {
        return pubDate;
    }
    
    @Override
    public boolean equals(Object o) {
        boolean eq = this == o;
        
        if (!eq && o instanceof FeedBase) {
            FeedBase item = (FeedBase)o;
            eq = (link == null) ? (item.link == null) : link.equals(item.link);
        }
        
        return eq;
    }
    
    @Override
    public int hashCode() {
        return (link == null) ? 0 : link.hashCode();
    }
    
    @Override
    public String toString() {
        return title;
    }

}
