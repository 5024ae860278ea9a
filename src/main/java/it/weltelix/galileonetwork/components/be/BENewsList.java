/*
 * Back-office list of news contents, with banner editing and the site configuration. searchAction
 * fetches undeleted contents inheriting "news1" and fills the display group with them;
 * deleteCurrentRecordAction reruns it after its save. addNewsAction creates a content under the
 * chosen category in a fresh editing context, then redirects to the BE/edit direct action with
 * that content's id. Banners follow a select, edit and save cycle: editBannerAction copies the
 * current row into a new editing context, saveBannerAction saves it, and deselectBannerAction
 * disposes that context. The site, the news container, the categories and the banners are fetched
 * once and cached on the component.
 */
package it.weltelix.galileonetwork.components.be;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;

import er.extensions.appserver.ERXDisplayGroup;
import er.extensions.appserver.ERXRedirect;
import er.extensions.eof.ERXEC;
import er.extensions.eof.ERXQ;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTUser;
import it.xplants.xtro.appserver.admin.tools.ImageProcessor;
import it.xplants.xtro.appserver.tools.AppSupport;
import it.xplants.xtro.extensions.XTClass;
import it.xplants.xtro.utilities.XTQ;
import it.xplants.xtro.utilities.XTS;

public class BENewsList extends BaseBEComponent {
	

	public ERXDisplayGroup<XTContainer> displayGroup;
	public XTContainer currentRecord;
	
	public BENewsList(WOContext context) {
        super(context);
    }
	
	public String theConfigSrc;
	
	private XTContainer site;
	public XTContainer site() {
		if (site == null) {
			site = AppSupport.Site(session().defaultEditingContext());
		}
		return site;
	}
	
	/**
	 * Stores the config text bound to theConfigSrc on the site unchanged, then saves it in the
	 * session's editing context.
	 */
	public WOActionResults saveOrariChangesAction() {
				site().setTheConfig(theConfigSrc);
				site().editingContext().saveChanges();
				return null;
	}
	
	private XTContainer newsContainer;
	public XTContainer newsContainer() {
		if (newsContainer == null) {
			newsContainer = XTContainer.fetchXTContainerWithName(session().defaultEditingContext(), "news");
		}
		return newsContainer;
	}
	
	public WOActionResults searchAction() {
		EOEditingContext ec = session().defaultEditingContext();
		// Both the content and its parent container must be undeleted, so news under a deleted
		// category stay hidden.
		EOQualifier qualifier = ERXQ.and(XTQ.content(), XTContainer.THE_INHERITANCE.is("news1"), XTQ.deleted(false), XTContainer.CONTAINER.dot(XTQ.deleted(false)) );
		// Sorted by the display group's current orderings, so a refetch keeps the column order the
		// user picked.
		NSArray<XTContainer> newsList = XTContainer.fetchXTContainers(ec, qualifier,displayGroup.sortOrderings());
		displayGroup.setObjectArray(newsList);
		return null;
	}
	
	private NSArray<XTContainer> categories;
	public NSArray<XTContainer> categories() {
		if (categories == null) {
			// Only sections at layout position "Category" under the news container, ordered by
			// position.
			categories = newsContainer().containers(ERXQ.and(XTClass.SECTION.qualifier(), XTQ.layoutPosition("Category")), XTS.posAscs(), true);
		}
		return categories;
	}
	
	public XTContainer selectedCategory;
	public WOActionResults addNewsAction() {
		// The new content is created in its own editing context, apart from the session's context;
		// the edit page receives only its id.
		EOEditingContext ec = ERXEC.newEditingContext();
		XTContainer s = selectedCategory.localInstanceIn(ec);
		XTUser u = user().localInstanceIn(ec);
		XTContainer n = s.createContainer(XTClass.CONTENT, "Center", true, u);
		return editRedirect(n);
	}
	
	/**
	 * Redirects to the direct action BE/edit with the container id as "id" and the session id in
	 * the URL, so the editor opens in the same session.
	 */
	public WOActionResults editRedirect(XTContainer n) {
		ERXRedirect page = pageWithName(ERXRedirect.class);
		page.setDirectActionName("edit");
		page.setDirectActionClass("BE");
		NSMutableDictionary<String,Object> dict = new NSMutableDictionary<String,Object>();
		dict.setObjectForKey(n.idXTContainer(), "id");
		page.setQueryParameters(dict);
		page.setIncludeSessionID(true);
		return page;
	}
	
	private NSArray<XTContainer> theBanners;
	public NSArray<XTContainer> theBanners() {
		if (theBanners == null) {
			// The home container only gates the lookup; the slider block itself is fetched across
			// all containers, and the first one by position is used.
			XTContainer home = XTContainer.fetchXTContainerWithName(session().defaultEditingContext(), "home");
			if (home != null) {
				EOQualifier qualifier = XTContainer.THE_DIRECT_ACTION_NAME.is("SiteSlider").and(XTQ.BaseQualifier(null), XTClass.BLOCK.qualifier());
				NSArray<XTContainer> galleries = XTContainer.fetchXTContainers(session().defaultEditingContext(), qualifier, XTS.posAscs());
				// With no slider found, theBanners stays null and the fetch runs again on the next
				// call.
				if (galleries.count() > 0) {
					theBanners = galleries.objectAtIndex(0).containers(
							ERXQ.and(XTQ.MultimediaContentsQualifier(), XTContainer.FLAG_DELETED.isFalse(), XTQ.defaultLayoutPosition())
							, XTS.posAscs(), false);
				}
			}
		}
		return theBanners;
	}
	
	public XTContainer selectedBanner;
	/**
	 * Disposing the banner's own editing context drops its unsaved edits; the linkable list is
	 * reset because its objects live in that context.
	 */
	public WOActionResults deselectBannerAction() {
		if (selectedBanner != null) {
			selectedBanner.editingContext().dispose();
		}
		selectedBanner = null;
		theLinkableContainers = null;
		return null;
	}
	
	public String filename;
	public String filepath;
	public WOActionResults saveBannerAction() {
		if ( (filename != null) && (filepath != null) ) {
			ImageProcessor pr = new ImageProcessor(selectedBanner);
			// The banner image is processed for the fixed language code "ita", not for
			// languageCode().
			pr.process(filepath, filename, "ita");
			filename = null;
			filepath = null;
		}
		// Serializes theConfigJSON back into the config text before the save.
		selectedBanner.setTheConfig(selectedBanner.theConfigJSON().toString());
		selectedBanner.editingContext().saveChanges();
		// Ends by deselecting, which disposes the context that was just saved.
		return deselectBannerAction();
	}
	
	public WOActionResults editBannerAction() {
		EOEditingContext ec = ERXEC.newEditingContext();
		// Any previous selection is disposed first; the clicked row is then copied into a new
		// editing context, so banner edits stay apart until they are saved.
		deselectBannerAction();
		selectedBanner = currentRecord.localInstanceIn(ec);
		return null;
	}
	
	public String currentRecordTrClass() {
		// Published rows get the green row class, unpublished ones the yellow one.
		return (currentRecord.flagPublished() ? "table-success" : "table-warning");
	}
	
	public String currentRecordDisplayString() {
		// Reads, for example, "[NEWS] Category > Title" for contents and "[PAGINA] ..." otherwise;
		// it needs a parent container and main-language titles on both.
		return (currentRecord.isContent() ? "[NEWS] " : "[PAGINA] ") + currentRecord.container().mainLanguageTitle().theContent() + " > " + currentRecord.mainLanguageTitle().theContent();
	}
	
	private NSArray<XTContainer> theLinkableContainers;
	public NSArray<XTContainer> theLinkableContainers() {
		// Built only while a banner is selected: the listed news plus all base sections sorted by
		// title, each copied into the banner's context so one of them can be linked to it.
		if ( (theLinkableContainers == null) && (selectedBanner != null) ) {
			EOQualifier qualifier = ERXQ.and( XTClass.SECTION.qualifier(), XTQ.BaseQualifier(null) );
			NSMutableArray<XTContainer> items = new NSMutableArray<XTContainer>();
			for (XTContainer c : displayGroup.allObjects()) {
				items.add(c.localInstanceIn(selectedBanner.editingContext()));
			}
			items.addObjectsFromArray(XTContainer.fetchXTContainers(selectedBanner.editingContext(), qualifier, XTS.titleAscs()));
			theLinkableContainers = items.immutableClone();
		}
		return theLinkableContainers;
	}
	
	public WOActionResults deleteCurrentRecordAction() {
		// The context is taken before Delete. After the save, the list is refetched so the deleted
		// row disappears.
		EOEditingContext ec = currentRecord.editingContext();
		XTContainer.Delete(currentRecord);
		ec.saveChanges();
		return searchAction();
	}
	
}
