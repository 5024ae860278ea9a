/*
 * Query variant that returns the first match under cont. If there is none, it tries each ancestor
 * in turn and stops once a site container has been searched.
 */
package it.weltelix.galileonetwork.extra;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTUser;

public class QueryClosest extends Query {
    public QueryClosest(XTContainer cont, XTUser usr) {
        super(cont, usr);
    }

    protected XTContainer fetch(String cls, String pos) {
        XTContainer c = cont;
        XTContainer res = Fetch.fetchOne(c, usr, cls, pos);

        while (res == null && !c.isSite()) {
            c = c.container();
            res = Fetch.fetchOne(c, usr, cls, pos);
        }

        return res;
    }
}
