/*
 * A plain holder with public fields. isOnline decides which field carries the icon: iconPath when
 * set, resId otherwise.
 */
package com.draronor.cricketphotosuit.vq1.promodialog;

/**
 * One promo entry: a bundled icon (resId) or, when online, an icon URI, with its title.
 */
public class ButtonPromoEntity {
    public boolean isOnline;
    public String iconPath;
    public int resId;
    public String name;
}
