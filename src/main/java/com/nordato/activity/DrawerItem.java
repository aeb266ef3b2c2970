package com.nordato.activity;

/**
 * One row of the home page's drawer, bound by {@link ItemListAdapter}.
 */
public class DrawerItem {
    public int backgroundColor;
    public int barColor;
    private final String title;
    private final String description;
    private final String badge;
    private final String points;
    private final String imageUrl;
    private final int iconResId;

    public DrawerItem(String title, String description, String badge, String points, String imageUrl,
                      int iconResId, int backgroundColor, int barColor) {
        this.title = title;
        this.description = description;
        this.badge = badge;
        this.points = points;
        this.imageUrl = imageUrl;
        this.iconResId = iconResId;
        this.backgroundColor = backgroundColor;
        this.barColor = barColor;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getBadge() {
        return badge;
    }

    public String getPoints() {
        return points;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIconResId() {
        return iconResId;
    }
}
