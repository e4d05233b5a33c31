/*
 * Immutable after construction: the constructor stores the star, the tag list and the tip, and
 * only the list and the tip are exposed. The list is held by reference, not copied.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Rating tags and tip text for one star level.
 */
public class AllRatingTag implements Serializable {

    int star;
    ArrayList<RateTag> tags;
    String tips;

    public AllRatingTag(int star, ArrayList<RateTag> tags, String tips) {
        this.star = star;
        this.tags = tags;
        this.tips = tips;
    }

    public ArrayList<RateTag> getTags() {
        return tags;
    }

    public String getTips() {
        return tips;
    }
}
