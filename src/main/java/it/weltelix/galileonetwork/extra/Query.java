/*
 * Read-only key-value coding facade that turns a key path such as "article.top.@count" into a
 * container fetch and caches the result. valueForKeyPath parses the path with Splatter, maps the
 * first segment to a class name through MAPPER and defaults the position. It then calls the
 * abstract fetch that each subclass implements for cont and usr. Results are cached per instance
 * under the path without its operator, so repeated lookups and different operators on the same
 * class and position share one fetch.
 */
package it.weltelix.galileonetwork.extra;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSKeyValueCodingAdditions;
import com.webobjects.foundation.NSMutableDictionary;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTUser;
import it.xplants.xtro.extensions.XTClass;

import org.apache.commons.lang.StringUtils;

public abstract class Query implements NSKeyValueCodingAdditions {
    public Query(XTContainer cont, XTUser usr) {
        this.cont = cont;
        this.usr = usr;
        this.cache = new NSMutableDictionary<String, Object>();
    }

    /**
     * Writes are refused in both forms; the object only answers lookups.
     */
    public final void takeValueForKey(Object value, String key) {
        throw new UnsupportedOperationException();
    }

    public final void takeValueForKeyPath(Object value, String keyPath) {
        throw new UnsupportedOperationException();
    }

    public Object valueForKey(String key) {
        return valueForKeyPath(key);
    }

    public Object valueForKeyPath(String keyPath) {
        // Example: "article.top.@count" gives hash "article.top", cls XTClass.CONTENT's name, pos
        // "top" and op "count".
        Splatter splat = new Splatter(keyPath);

        boolean isCached = cache.containsKey(splat.hash);
        Object result = null;

        if (isCached) {
            result = cache.objectForKey(splat.hash);
        } else {
            result = this.fetch(splat.cls, splat.pos);
            // A null result is stored as NullValue, so a miss is cached too and is not fetched
            // again.
            cache.setObjectForKey(result != null ? result : NSKeyValueCoding.NullValue, splat.hash);
        }

        if (result == null || result.equals(NSKeyValueCoding.NullValue))
            return null;

        if (splat.op.isEmpty())
            return result;

        // The text after "@" is applied as a key to the result through the default key-value
        // coding implementation.
        return NSKeyValueCoding.DefaultImplementation.valueForKey(result, splat.op);
    }

    protected abstract Object fetch(String cls, String pos);

    protected final XTContainer cont;
    protected final XTUser usr;

    private NSMutableDictionary<String, Object> cache;

    // Splits a key path of the form "class[.position][.@operator]" into its parts.
    private static class Splatter {
        public final String hash;
        public final String cls;
        public final String pos;
        public final String op;

        public Splatter(String keyPath) {
            this.hash = this.extractHash(keyPath);
            // cls and pos are derived from hash, so the operator never leaks into them.
            this.cls = this.extractCls(this.hash);
            this.pos = this.extractPos(this.hash);
            this.op = this.extractOp(keyPath);
        }

        private String extractHash(String keyPath) {
            // Cuts at the first ".@"; a path without it is its own hash.
            return StringUtils.substringBefore(keyPath, Splatter.KEY_PATH_SEP + Splatter.KEY_PATH_OP);
        }

        private String extractCls(String hash) {
            String klassMapKey = StringUtils.substringBefore(hash, Splatter.KEY_PATH_SEP);
            // An unmapped first segment gives a null class name.
            return Query.MAPPER.objectForKey(klassMapKey);
        }

        private String extractPos(String hash) {
            String position = StringUtils.substringAfter(hash, Splatter.KEY_PATH_SEP);
            // Example: "event" has nothing after a dot, so it gets the lowercased default
            // position.
            return position.isEmpty() ? Splatter.DEFAULT_POS : position;
        }

        private String extractOp(String keyPath) {
            return StringUtils.substringAfter(keyPath, Splatter.KEY_PATH_OP);
        }

        private static final String DEFAULT_POS = XTContainer.DefaultLayoutPosition.toLowerCase();
        private static final String KEY_PATH_SEP = ".";
        private static final String KEY_PATH_OP = "@";
    }

    private static final NSArray<String> MAPPER_VALUES = New.array(
        XTClass.RESELLER.name(),
        XTClass.CONTENT.name(),
        XTClass.CATEGORY.name(),
        XTClass.EVENT.name(),
        XTClass.FILE.name(),
        XTClass.PHOTO_GALLERY.name(),
        XTClass.MULTIMEDIA_CONTENT.name(),
        XTClass.PRODUCT.name(),
        XTClass.SECTION.name()
    );

    private static final NSArray<String> MAPPER_KEYS = New.array(
        "address",
        "article",
        "category",
        "event",
        "file",
        "gallery",
        "multimedia",
        "product",
        "section"
    );

    /**
     * Keys and values pair by index, so both lists above must keep the same order and length.
     */
    public static final NSDictionary<String, String> MAPPER = New.dict(MAPPER_VALUES, MAPPER_KEYS);
}
