/*
 * Bundles six nurse-related views behind getters and setters: five text views and one
 * RoundImageView. It creates, inflates or updates no views and keeps no other state, so each
 * getter returns whatever the constructor or the matching setter last stored.
 */
package com.jallara.recovery.home.holder;

import android.widget.TextView;

import com.jallara.recovery.android.views.RoundImageView;

public class HomeNurserInfoHolder {
    private TextView nurseNameText;
    private TextView nurserTitleText;
    private TextView hosNameText;
    private TextView remarkText;
    private TextView nearTimeText;
    private RoundImageView dctImg;

    /**
     * Five parameters share the type TextView, so swapping two arguments still compiles but binds
     * the wrong view to the wrong getter; callers must pass them in the declared order.
     */
    public HomeNurserInfoHolder(TextView nurseNameText, TextView nurserTitleText, TextView hosNameText,
            TextView remarkText, TextView nearTimeText, RoundImageView dctImg) {
        // Unlike the holder that routes its constructor through setters, this one assigns fields
        // directly, so setter logic added later would not run here.
        super();
        this.nurseNameText = nurseNameText;
        this.nurserTitleText = nurserTitleText;
        this.hosNameText = hosNameText;
        this.remarkText = remarkText;
        this.nearTimeText = nearTimeText;
        this.dctImg = dctImg;
    }

    public TextView getNearTimeText() {
        return nearTimeText;
    }

    public void setNearTimeText(TextView nearTimeText) {
        this.nearTimeText = nearTimeText;
    }

    public RoundImageView getDctImg() {
        return dctImg;
    }

    public void setDctImg(RoundImageView dctImg) {
        this.dctImg = dctImg;
    }

    public TextView getRemarkText() {
        return remarkText;
    }

    public void setRemarkText(TextView remarkText) {
        this.remarkText = remarkText;
    }

    public TextView getHosNameText() {
        return hosNameText;
    }

    public void setHosNameText(TextView hosNameText) {
        this.hosNameText = hosNameText;
    }

    public TextView getNurserTitleText() {
        return nurserTitleText;
    }

    public void setNurserTitleText(TextView nurserTitleText) {
        this.nurserTitleText = nurserTitleText;
    }

    public TextView getNurseNameText() {
        return nurseNameText;
    }

    public void setNurseNameText(TextView nurseNameText) {
        this.nurseNameText = nurseNameText;
    }

}
