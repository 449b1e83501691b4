/*
 * Callbacks for GuideView: onGuideImageShow fires when a guide is requested while the overlay is
 * not finished, and onGuideImageClick fires after each tap on the overlay.
 */
package com.qq.tpai.support;

public interface GuideListener {

    void onGuideImageShow();

    void onGuideImageClick();

}
