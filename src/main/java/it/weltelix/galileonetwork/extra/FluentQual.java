/*
 * Chainable builder for an AND qualifier over XTContainer. It starts from an empty conjunction,
 * and each call appends one condition on a fixed key path and returns the same builder. The key
 * paths cover parent, grandparent, class flag, layout position, direct action name, name and
 * behaviour. get hands back the accumulated qualifier, which FluentFetch.where(FluentQual)
 * consumes.
 */
package it.weltelix.galileonetwork.extra;

import com.webobjects.eocontrol.EOQualifier;

import er.extensions.eof.ERXKey;
import er.extensions.eof.ERXQ;
import er.extensions.qualifiers.ERXAndQualifier;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTUser;
import it.xplants.xtro.extensions.XTClass;
import it.xplants.xtro.utilities.XTQ;

public class FluentQual {
    public static FluentQual where() {
        return new FluentQual();
    }

    private FluentQual() {
        // An empty ERXQ.and() is the seed, so every later call can simply and() onto it.
        qual = ERXQ.and();
    }

    public FluentQual usr(XTUser usr) {
        // and() returns the combined qualifier, which is stored back into qual; only what is
        // assigned there reaches get.
        qual = qual.and(XTQ.BaseQualifier(usr));
        return this;
    }

    public FluentQual par(XTContainer par) {
        qual = qual.and(FluentQual.PAR.is(par));
        return this;
    }

    public FluentQual gpar(XTContainer gpar) {
        qual = qual.and(FluentQual.GPAR.is(gpar));
        return this;
    }

    public FluentQual cls(XTClass cls) {
        // Matches on the enum constant's name(), the same string form the String overload
        // compares.
        return this.cls(cls.name());
    }

    public FluentQual cls(String cls) {
        qual = qual.and(FluentQual.CLS.is(cls));
        return this;
    }

    public FluentQual pos(String pos) {
        qual = qual.and(FluentQual.POS.is(pos));
        return this;
    }

    public FluentQual ppos(String pos) {
        qual = qual.and(FluentQual.PPOS.is(pos));
        return this;
    }

    public FluentQual da(String da) {
        qual = qual.and(FluentQual.DA.is(da));
        return this;
    }

    public FluentQual name(String name) {
        qual = qual.and(FluentQual.NAME.is(name));
        return this;
    }

    public FluentQual parname(String name) {
        // Builds the key path container then THE_NAME, so it matches the parent's name rather than
        // this container's.
        qual = qual.and(FluentQual.PAR.dot(FluentQual.NAME).is(name));
        return this;
    }

    public FluentQual bhvr(String bhvr) {
        qual = qual.and(FluentQual.BHVR.is(bhvr));
        return this;
    }

    public FluentQual and(EOQualifier other) {
        qual = qual.and(other);
        return this;
    }

    public ERXAndQualifier get() {
        return qual;
    }

    private ERXAndQualifier qual;

    private static final ERXKey<XTContainer> PAR = XTContainer.CONTAINER;
    /**
     * Parent of the parent. It must follow PAR because static initializers run in textual order.
     */
    private static final ERXKey<XTContainer> GPAR = FluentQual.PAR.dot(FluentQual.PAR);

    private static final ERXKey<String> CLS = XTContainer.FLAG_CONTAINER_CLASS;
    private static final ERXKey<String> POS = XTContainer.FLAG_LAYOUT_POSITION;
    /**
     * Layout position of the parent, not of the container itself.
     */
    private static final ERXKey<String> PPOS = XTContainer.CONTAINER.dot(XTContainer.FLAG_LAYOUT_POSITION);

    private static final ERXKey<String> DA = XTContainer.THE_DIRECT_ACTION_NAME;
    private static final ERXKey<String> NAME = XTContainer.THE_NAME;
    private static final ERXKey<String> BHVR = XTContainer.THE_BEHAVIOUR;
}
