/*
 * Back-office page with no logic of its own; it only passes its context to BaseBEComponent.
 */
package it.weltelix.galileonetwork.components.be;

import com.webobjects.appserver.WOContext;

public class BEExtraHome extends BaseBEComponent {

    public BEExtraHome(WOContext context) {
        super(context);
    }
}
