/*
 * Query variant that returns all matching children except the first under the default ordering,
 * which is everything QueryFirst leaves out.
 */
package it.weltelix.galileonetwork.extra;

import com.webobjects.foundation.NSArray;

import er.extensions.foundation.ERXArrayUtilities;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTUser;

public class QueryRest extends Query {
    public QueryRest(XTContainer cont, XTUser usr) {
        super(cont, usr);
    }

    protected NSArray<XTContainer> fetch(String cls, String pos) {
        return ERXArrayUtilities.arrayByRemovingFirstObject(Fetch.fetch(cont, usr, cls, pos));
    }
}
