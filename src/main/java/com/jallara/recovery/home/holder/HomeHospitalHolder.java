/*
 * Bundles three hospital-related views (a name text, an address text and an image) behind getters
 * and setters, holding only the references it is given.
 */
package com.jallara.recovery.home.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class HomeHospitalHolder {
    private TextView hosNameText;
    private TextView hosAddressText;
    private ImageView hosImg;

    /**
     * Each argument goes through its setter, so any setter change also applies to construction.
     */
    public HomeHospitalHolder(TextView hosNameText, TextView hosAddressText, ImageView hosImg) {
        super();
        this.setHosNameText(hosNameText);
        this.setHosAddressText(hosAddressText);
        this.setHosImg(hosImg);
    }

    public TextView getHosNameText() {
        return hosNameText;
    }

    public void setHosNameText(TextView hosNameText) {
        this.hosNameText = hosNameText;
    }

    public TextView getHosAddressText() {
        return hosAddressText;
    }

    public void setHosAddressText(TextView hosAddressText) {
        this.hosAddressText = hosAddressText;
    }

    public ImageView getHosImg() {
        return hosImg;
    }

    public void setHosImg(ImageView hosImg) {
        this.hosImg = hosImg;
    }
}
