/*
 * Builds a file URL for an XTContainer in a given language and size, and backgroundImage wraps it
 * as a CSS background-image declaration, returning null for a missing or embedded container.
 */
package it.weltelix.galileonetwork.utils;

import it.xplants.xtro.LocalizedMultimediaContent;
import it.xplants.xtro.XTContainer;
import it.xplants.xtro.appserver.tools.AppSupport;

/**
 * Multimedia utilities (actually localized multimedia)
 *
 */
public class Multimedias {

    public static String backgroundImage(XTContainer img, String lc, Integer w, Integer h) {
        if(img != null && ! img.flagEmbed()) {
            String url = src(img, lc, w, h);
            // A missing URL gives null rather than an empty url() rule.
            return (url != null)?("background-image:url("+url+");"):null;
        }
        return null;
    }

    public static String src(XTContainer img, String lc, Integer w, Integer h) {
        if(img != null && ! img.flagEmbed()) {
            String url = null;
            // falls back to the application's main language when lc has no content
            LocalizedMultimediaContent multi = img.multimedia(lc, AppSupport.MainLanguageCode());
            if(multi != null) {
                // The width and height pass through unchanged, possibly null.
                url = multi.theFileURL(w,h);
            }
            return url;
        }
        return null;
    }
}
