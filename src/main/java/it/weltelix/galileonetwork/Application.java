/*
 * Starts the web application and lists the page component names it accepts. main passes this class
 * to ERXApplication.main to start the server. VALID_COMPONENTS is the set that AppComponent checks
 * each block's derived component name against. enabledModuleNewsletter reports the newsletter
 * module as on.
 */
package it.weltelix.galileonetwork;

import com.webobjects.foundation.NSSet;

import er.extensions.appserver.ERXApplication;

import it.xplants.xtro.appserver.XTApplication;

public class Application extends XTApplication {

    /**
     * Matching is exact and case-sensitive against "Page" plus a block's title, so a new block
     * type needs its name added here.
     */
    public static final NSSet<String> VALID_COMPONENTS = new NSSet( "PageIntro",
    														        "PageNews",
    														        "PageText",
    														        "PageList",
    														        "PageTabs",
    														        "PageAccordion",
    														        "PageFigure",
    														        "PageMinion",
    														        "PageCover",
    														        "PageRound",
    														        "PageSlider",
    														        "PageParallax",
    														        "PageBanner");

    public static void main(String argv[]) {
       ERXApplication.main(argv, Application.class);
    }
    
    
    /**
     * Always true, with no configuration consulted.
     */
    public Boolean enabledModuleNewsletter() {
    	return true;
    }
}
