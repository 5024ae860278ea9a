/*
 * Lists published, undeleted "news1" contents from undeleted parents, fetched once per instance
 * for the current user. It derives CSS classes from titles so each item can be styled by its own
 * name and by its parent's name.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;

import er.extensions.eof.ERXQ;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.utilities.XTQ;
import it.xplants.xtro.utilities.XTS;
import it.weltelix.galileonetwork.appserver.AppComponent;

import org.apache.commons.lang3.StringUtils;

public class ViewNewsList extends AppComponent {

  public ViewNewsList(WOContext context) {
    super(context);
  }
  
  private NSArray<XTContainer> theNewsList;
  
  public NSArray<XTContainer> theNewsList() {
    if (theNewsList == null) {
      EOEditingContext ec = editingContext();
      // Only news1 contents that are published and not deleted and whose parent container is not
      // deleted, newest first.
      EOQualifier qualifier = ERXQ.and(XTQ.content(), XTContainer.THE_INHERITANCE.is("news1"), XTQ.deleted(false), XTContainer.CONTAINER.dot(XTQ.deleted(false)), XTQ.BaseQualifier(user()));
      theNewsList = XTContainer.fetchXTContainers(ec, qualifier, XTS.dateDescs());
    }
    return theNewsList;
  }
  
  public String currentNewsClasses() {
    // The class comes from the parent container's main-language title.
    return "col-sm-6 col-md-4 pb-3 " + classNormalized(currentContainer().container().mainLanguageTitle().theContent());
  }
  
  public String currentContainerClasses() {
    return classNormalized(currentContainer().mainLanguageTitle().theContent());
  }
  
  private String classNormalized(String t) {
    // A missing title gives no extra class.
    if (t == null) {
      return "";
    }
    // For example, "Caffè Notizie" becomes "Caffe Notizie" and then "caffe-notizie".
    t = StringUtils.stripAccents(t);
    return t.replace(" ", "-").toLowerCase();
  }

}
