/*
 * Chainable builder around one XTContainer fetch specification: where sets the qualifier, optional
 * sort or limit calls adjust it, and get runs it in a supplied editing context. Each sort call
 * replaces the previous ordering and lim replaces the previous limit, so only the last of each
 * takes effect.
 */
package it.weltelix.galileonetwork.extra;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;

import er.extensions.eof.ERXFetchSpecification;
import er.extensions.eof.ERXSortOrdering;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.utilities.XTS;

public class FluentFetch {
    public static FluentFetch where(FluentQual fqual) {
        return FluentFetch.where(fqual.get());
    }

    public static FluentFetch where(EOQualifier qual) {
        return new FluentFetch(qual);
    }

    /**
     * The fs field initializer runs before this body, so the specification already exists when the
     * qualifier is set.
     */
    private FluentFetch(EOQualifier qual) {
        fs.setQualifier(qual);
System.out.println(qual);
    }

    public FluentFetch sort(NSArray<EOSortOrdering> sort) {
        fs.setSortOrderings(sort);
        return this;
    }

    public FluentFetch pasc() {
        // The raw cast lets the ERXSortOrderings constant pass where NSArray<EOSortOrdering> is
        // declared.
        return this.sort((NSArray) FluentFetch.PASC);
    }

    public FluentFetch ppasc() {
        return this.sort((NSArray) FluentFetch.PPASC);
    }

    public FluentFetch ddesc() {
        return this.sort((NSArray) FluentFetch.DDESC);
    }

    public FluentFetch lim(int lim) {
        fs.setFetchLimit(lim);
        return this;
    }

    public NSArray<XTContainer> get(EOEditingContext ec) {
        return fs.fetchObjects(ec);
    }

    private final ERXFetchSpecification<XTContainer> fs = new ERXFetchSpecification<XTContainer>("XTContainer");

    private static final ERXSortOrdering.ERXSortOrderings PASC = XTS.posAscs();
    /**
     * Must stay after PASC because static fields initialize in textual order and this one reads
     * PASC. Orders by the parent's position ascending, then by PASC.
     */
    private static final ERXSortOrdering.ERXSortOrderings PPASC = XTContainer.CONTAINER.dot(XTContainer.THE_POSITION).ascs().then(FluentFetch.PASC);
    /**
     * Published date descending, with the id descending to break ties.
     */
    private static final ERXSortOrdering.ERXSortOrderings DDESC = XTContainer.THE_PUBLISHED_DATE.desc().then(XTContainer.ID_XT_CONTAINER.desc());
}
