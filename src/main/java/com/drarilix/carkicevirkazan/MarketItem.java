/*
 * A bean for one Market entry, whose stored keys "resim" and "internet" match its two field names.
 */
package com.drarilix.carkicevirkazan;

public class MarketItem {

    private String resim, internet;

    public MarketItem() {
    }

    public String getResim() {
        return resim;
    }

    public String getInternet() {
        return internet;
    }
}
