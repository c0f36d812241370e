package cn.sharesdk.onekeyshare;

import android.content.Context;

/**
 * Stand-in for the ShareSDK one-key share panel (not part of this project): it keeps what it was
 * given and, on show, records that the share was asked for; no platform is contacted.
 */
public class OnekeyShare {

    /** The last share that was shown, for whoever needs to see what was shared. */
    public static OnekeyShare lastShown;

    public boolean ssoDisabled;
    public String title, titleUrl, text, imagePath, url, comment, site, siteUrl;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /**
     * Only stores this instance in lastShown, unlike ShareSDK's real OnekeyShare, which opens its
     * share panel.
     */
    public void show(Context context) {
        lastShown = this;
    }
}
