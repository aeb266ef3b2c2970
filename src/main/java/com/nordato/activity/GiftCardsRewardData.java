/*
 * Holds one reward option of a gift card: its SKU, type, description, denomination, price range,
 * currency code, a country list and two flags. Prices and denomination are kept as strings exactly
 * as given. Only denomination, the variable flag and the SKU have getters, and toString prints
 * every field with snake_case labels.
 */
package com.nordato.activity;

import java.util.ArrayList;

public class GiftCardsRewardData {
    String type;
    String description;
    String sku;
    boolean variable;
    boolean available;
    String minPrice;
    String maxPrice;
    String currencyCode;
    ArrayList<String> countries;
    String denomination;


    /**
     * Ten positional arguments: the two booleans sit side by side, as do min_price, max_price and
     * currency_code, so a swapped pair still compiles and quietly stores the wrong field.
     */
    public GiftCardsRewardData(String type, String description, String sku, boolean is_variable, boolean available, String min_price, String max_price, String currency_code, ArrayList<String> countries, String denomination) {
        this.type = type;
        this.description = description;
        this.sku = sku;
        this.variable = is_variable;
        this.available = available;
        this.minPrice = min_price;
        this.maxPrice = max_price;
        this.currencyCode = currency_code;
        this.countries = countries;
        this.denomination = denomination;
    }

    public String getDenomination() {
        return denomination;
    }

    public boolean isVariable() {
        return variable;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "GiftCardsRewardData{" +
                "type='" + type + '\'' +
                ", description='" + description + '\'' +
                ", sku='" + sku + '\'' +
                ", is_variable=" + variable +
                ", available=" + available +
                ", min_price='" + minPrice + '\'' +
                ", max_price='" + maxPrice + '\'' +
                ", currency_code='" + currencyCode + '\'' +
                ", countries=" + countries +
                ", denomination='" + denomination + '\'' +
                '}';
    }
}
