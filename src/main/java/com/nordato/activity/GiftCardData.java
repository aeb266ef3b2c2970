/*
 * Holds one gift card's description, image URL and reward options. The list is stored by
 * reference, so later changes by the caller show through getRewards. toString prints all three
 * fields, labelling the URL image_url.
 */
package com.nordato.activity;

import java.util.ArrayList;

public class GiftCardData {
    String description;
    String imageUrl;
    ArrayList<GiftCardsRewardData> rewards;

    public GiftCardData(String description,String imageUrl ,ArrayList<GiftCardsRewardData> rewards){
        this.description = description;
        this.imageUrl = imageUrl;
        this.rewards = rewards;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<GiftCardsRewardData> getRewards() {
        return rewards;
    }

    @Override
    public String toString() {
        return "GiftCardData{" +
                "description='" + description + '\'' +
                ", image_url='" + imageUrl + '\'' +
                ", rewards=" + rewards +
                '}';
    }
}
