/*
 * Query variant that returns all matching children of cont, ordered by XTS.dateDescs() rather than
 * the default and with no limit.
 */
package it.weltelix.galileonetwork.extra;

import com.webobjects.foundation.NSArray;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTUser;
import it.xplants.xtro.utilities.XTS;

public class QueryLatest extends Query {
    public QueryLatest(XTContainer cont, XTUser usr) {
        super(cont, usr);
    }

    protected NSArray<XTContainer> fetch(String cls, String pos) {
        return Fetch.fetch(cont, usr, cls, pos, XTS.dateDescs());
    }
}
