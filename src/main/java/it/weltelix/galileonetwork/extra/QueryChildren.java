/*
 * Query variant whose fetch returns every matching child of cont, sorted by the default
 * XTS.posAscs() ordering and with no limit.
 */
package it.weltelix.galileonetwork.extra;

import com.webobjects.foundation.NSArray;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTUser;

public class QueryChildren extends Query {
    public QueryChildren(XTContainer cont, XTUser usr) {
        super(cont, usr);
    }

    protected NSArray<XTContainer> fetch(String cls, String pos) {
        return Fetch.fetch(cont, usr, cls, pos);
    }
}
