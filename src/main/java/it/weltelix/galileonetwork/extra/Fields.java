/*
 * Collects the localized text fields of one container into an immutable string dictionary keyed by
 * title, subtitle, intro, content and link. The constructor fixes the container, the requested
 * language code and the application's main language code. toDictionary passes both codes to each
 * localized accessor.
 */
package it.weltelix.galileonetwork.extra;

import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableDictionary;

import it.xplants.xtro.LocalizedContent;
import it.xplants.xtro.LocalizedTitle;
import it.xplants.xtro.XTContainer;
import it.xplants.xtro.appserver.tools.AppSupport;

import org.apache.commons.lang.StringUtils;

public class Fields {
  private XTContainer cont;
  private String lc, mlc;

  public Fields(XTContainer container, String languageCode) {
    this.cont = container;
    this.lc = languageCode;
    this.mlc = AppSupport.MainLanguageCode();
  }

  public NSDictionary<String, String> toDictionary() {
    NSMutableDictionary<String, String> dict = new NSMutableDictionary<String, String>();

    // Each field is added only when it has content, so an absent key means an empty field and
    // callers must not expect all five keys.
    LocalizedTitle title = cont.title(lc, mlc);
    if (title.hasContent()) {
      dict.setObjectForKey(title.theContent(), Fields.TITLE_KEY);
    }

    LocalizedTitle subtitle = cont.subtitle(lc, mlc);
    if (subtitle.hasContent()) {
      dict.setObjectForKey(subtitle.theContent(), Fields.SUBTITLE_KEY);
    }

    LocalizedContent intro = cont.introduction(lc, mlc);
    if (intro.hasContent()) {
      dict.setObjectForKey(intro.theContent(), Fields.INTRO_KEY);
    }

    LocalizedContent content = cont.content(lc, mlc);
    if (content.hasContent()) {
      dict.setObjectForKey(content.theContent(), Fields.CONTENT_KEY);
    }

    // The link is looked up with the requested language code only. It is skipped when it is null,
    // empty or whitespace.
    String link = cont.theExternalURL(lc);
    if (StringUtils.isNotBlank(link)) {
      dict.setObjectForKey(link, Fields.LINK_KEY);
    }

    return dict.immutableClone();
  }

  private static final String TITLE_KEY = "title";
  private static final String SUBTITLE_KEY = "subtitle";
  private static final String INTRO_KEY = "intro";
  private static final String CONTENT_KEY = "content";
  private static final String LINK_KEY = "link";
}
