/*
 * Query variant that returns one matching child of cont, taking the first under XTS.dateDescs()
 * ordering instead of the default.
 */
package it.weltelix.galileonetwork.extra;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTUser;
import it.xplants.xtro.utilities.XTS;

public class QueryLast extends Query {
    public QueryLast(XTContainer cont, XTUser usr) {
        super(cont, usr);
    }

    protected XTContainer fetch(String cls, String pos) {
        return Fetch.fetchOne(cont, usr, cls, pos, XTS.dateDescs());
    }
}
