/*
 * Static helpers that fetch the child containers of a given container, filtered by user, class
 * name and layout position. Every overload fills in defaults and hands off to the six-argument
 * fetch, using limit 0 and XTS.posAscs() sorting unless told otherwise. fetchOne asks for a limit
 * of 1 and unwraps the first element.
 */
package it.weltelix.galileonetwork.extra;

import com.webobjects.foundation.NSArray;

import er.extensions.eof.ERXFetchSpecification;
import er.extensions.eof.ERXQ;
import er.extensions.eof.ERXSortOrdering;
import er.extensions.qualifiers.ERXAndQualifier;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTUser;
import it.xplants.xtro.utilities.XTQ;
import it.xplants.xtro.utilities.XTS;

public class Fetch {
    public static XTContainer fetchOne(XTContainer cont, XTUser usr, String cls, String pos) {
        return Fetch.fetchOne(cont, usr, cls, pos, XTS.posAscs());
    }

    public static XTContainer fetchOne(XTContainer cont, XTUser usr, String cls, String pos, ERXSortOrdering.ERXSortOrderings sorts) {
        // Limit 1 means at most one row comes back. Null is returned both when the fetch itself
        // returns null and when nothing matches.
        NSArray<XTContainer> array = Fetch.fetch(cont, usr, cls, pos, 1, sorts);
        return (array != null && array.count() > 0) ? array.objectAtIndex(0) : null;
    }

    public static NSArray<XTContainer> fetch(XTContainer cont, XTUser usr, String cls, String pos) {
        return Fetch.fetch(cont, usr, cls, pos, 0);
    }

    public static NSArray<XTContainer> fetch(XTContainer cont, XTUser usr, String cls, String pos, int limit) {
        return Fetch.fetch(cont, usr, cls, pos, limit, XTS.posAscs());
    }

    public static NSArray<XTContainer> fetch(XTContainer cont, XTUser usr, String cls, String pos, ERXSortOrdering.ERXSortOrderings sorts) {
        return Fetch.fetch(cont, usr, cls, pos, 0, sorts);
    }

    public static NSArray<XTContainer> fetch(XTContainer cont, XTUser usr, String cls, String pos, int limit, ERXSortOrdering.ERXSortOrderings sorts) {
        // A null or unpublished container yields null rather than an empty array, so callers must
        // check for null before counting.
        if (cont == null || !cont.isPublished())
            return null;

        // All four conditions must hold: the row is a child of cont, it passes XTQ.BaseQualifier
        // for usr, and it has the given class and layout position.
        ERXAndQualifier qual = ERXQ.and(
            XTQ.ParentContainerQualifier(cont),
            XTQ.BaseQualifier(usr),
            XTQ.ClassQualifier(cls),
            XTQ.LayoutPositionQualifier(pos));

        ERXFetchSpecification<XTContainer> fetch = XTContainer.fetchSpec();
        fetch.setQualifier(qual);
        // In EOF a limit of 0 places no cap on the number of rows.
        fetch.setFetchLimit(limit);
        fetch.setSortOrderings(sorts);

        return fetch.fetchObjects(cont.editingContext());
    }
}
