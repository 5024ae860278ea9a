/*
 * Session type for the application, adding nothing to XTSession; BE casts to it to reach
 * adminUser.
 */
package it.weltelix.galileonetwork;

import it.xplants.xtro.appserver.XTSession;

public class Session extends XTSession {

}
