package com.privoro.beardialerpro.model;

public class SocialNetwork {
    private int iconRes;
    private int order;
    private String label;
    private String packageName;
    private String url;

    public SocialNetwork(int iconRes, int order, String label, String packageName, String url) {
        this.iconRes = iconRes;
        this.order = order;
        this.label = label;
        this.packageName = packageName;
        this.url = url;
    }

    /**
     * Maps an order value to its network name. Any order outside 0 to 3 returns the empty string,
     * so callers must handle "".
     */
    public static String networkName(int order) {
        String name = "";
        switch (order) {
            case 0:
                name = "Bear";
                break;
            case 1:
                name = "Twitter";
                break;
            case 2:
                name = "Facebook";
                break;
            case 3:
                name = "Linkin";
                break;
        }
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }

    public int getOrder() {
        return order;
    }

    public String getPackageName() {
        return packageName;
    }
}
