/*
 * Immutable holder for one social network entry of a contact: its data row id, order, label, URL
 * and contact name, exposed through getters only. The static networkName turns an order into a
 * display name.
 */
package com.privoro.beardialerpro.model;

public class SocialNetwork {
    private int dataId;
    private int order;
    private String label;
    private String url;
    private String contactName;

    public SocialNetwork(int dataId, int order, String label, String url, String contactName) {
        this.dataId = dataId;
        this.order = order;
        this.label = label;
        this.url = url;
        this.contactName = contactName;
    }

    /**
     * Orders 0 to 3 map to fixed names. Any other value, including a negative one, returns an
     * empty string rather than null.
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

    public int getDataId() {
        return dataId;
    }

    public String getContactName() {
        return contactName;
    }

    public String getLabel() {
        return label;
    }

    public int getOrder() {
        return order;
    }

    public String getUrl() {
        return url;
    }
}
