/*
 * Query variant that returns the single first matching child of cont under the default
 * XTS.posAscs() ordering.
 */
package it.weltelix.galileonetwork.extra;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTUser;

public class QueryFirst extends Query {
    public QueryFirst(XTContainer cont, XTUser usr) {
        super(cont, usr);
    }

    protected XTContainer fetch(String cls, String pos) {
        return Fetch.fetchOne(cont, usr, cls, pos);
    }
}
