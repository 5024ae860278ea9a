// Stand-in for the content framework's container: a node of the site's tree, held in the in-memory store.
package it.xplants.xtro;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.eof.ERXFetchSpecification;
import er.extensions.eof.ERXGenericRecord;
import er.extensions.eof.ERXKey;
import er.extensions.eof.ERXQ;

import it.xplants.xtro.appserver.admin.tools.ContainerData;
import it.xplants.xtro.appserver.tools.AppSupport;
import it.xplants.xtro.extensions.XTClass;
import it.xplants.xtro.json.XTJSONObject;
import it.xplants.xtro.utilities.XTQ;
import it.xplants.xtro.utilities.XTS;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class XTContainer extends ERXGenericRecord {
	public static final String DefaultLayoutPosition = "Center";

	public static final ERXKey<XTContainer> CONTAINER = new ERXKey<XTContainer>( "container" );
	public static final ERXKey<Integer> ID_XT_CONTAINER = new ERXKey<Integer>( "idXTContainer" );
	public static final ERXKey<String> THE_NAME = new ERXKey<String>( "theName" );
	public static final ERXKey<String> FLAG_CONTAINER_CLASS = new ERXKey<String>( "flagContainerClass" );
	public static final ERXKey<String> FLAG_LAYOUT_POSITION = new ERXKey<String>( "flagLayoutPosition" );
	public static final ERXKey<String> THE_DIRECT_ACTION_NAME = new ERXKey<String>( "theDirectActionName" );
	public static final ERXKey<String> THE_BEHAVIOUR = new ERXKey<String>( "theBehaviour" );
	public static final ERXKey<String> THE_INHERITANCE = new ERXKey<String>( "theInheritance" );
	public static final ERXKey<Integer> THE_POSITION = new ERXKey<Integer>( "thePosition" );
	public static final ERXKey<NSTimestamp> THE_PUBLISHED_DATE = new ERXKey<NSTimestamp>( "thePublishedDate" );
	public static final ERXKey<Boolean> FLAG_PUBLISHED = new ERXKey<Boolean>( "flagPublished" );
	public static final ERXKey<Boolean> FLAG_DELETED = new ERXKey<Boolean>( "flagDeleted" );

	public record Address(Object theLatitude, Object theLongitude) {}

	private String configSource;
	private XTJSONObject configJSON;

	public Integer idXTContainer() { return globalID(); }
	public XTContainer container() { return ( XTContainer )storedValueForKey( "container" ); }
	public String theName() { return ( String )storedValueForKey( "theName" ); }
	public String flagContainerClass() { return ( String )storedValueForKey( "flagContainerClass" ); }
	public String flagLayoutPosition() { return ( String )storedValueForKey( "flagLayoutPosition" ); }
	public String theDirectActionName() { return ( String )storedValueForKey( "theDirectActionName" ); }
	public String theBehaviour() { return ( String )storedValueForKey( "theBehaviour" ); }
	public String theInheritance() { return ( String )storedValueForKey( "theInheritance" ); }
	public String theTarget() { return ( String )storedValueForKey( "theTarget" ); }
	public Integer thePosition() { return ( Integer )storedValueForKey( "thePosition" ); }
	public NSTimestamp thePublishedDate() { return ( NSTimestamp )storedValueForKey( "thePublishedDate" ); }
	public Address address() { return ( Address )storedValueForKey( "address" ); }
	public boolean flagPublished() { return Boolean.TRUE.equals( storedValueForKey( "flagPublished" ) ); }
	public boolean flagDeleted() { return Boolean.TRUE.equals( storedValueForKey( "flagDeleted" ) ); }
	public boolean flagEmbed() { return Boolean.TRUE.equals( storedValueForKey( "flagEmbed" ) ); }
	public boolean isSite() { return XTClass.SITE.name().equals( flagContainerClass() ); }
	public boolean isContent() { return XTClass.CONTENT.name().equals( flagContainerClass() ); }
	public boolean isPublished() { return flagPublished() && !flagDeleted(); }
	public String theConfig() { return ( String )storedValueForKey( "theConfig" ); }

	public void setTheConfig(String config) {
		takeStoredValueForKey( config, "theConfig" );
	}

	/** One parsed object, kept until the config text changes; bad or missing JSON gives an empty object. */
	public XTJSONObject theConfigJSON() {
		if( configJSON == null || !Objects.equals( configSource, theConfig() ) ) {
			configSource = theConfig();
			try {
				configJSON = new XTJSONObject( configSource != null ? configSource : "{}" );
			}
			catch( RuntimeException e ) {
				configJSON = new XTJSONObject( "{}" );
			}
		}
		return configJSON;
	}

	/** The value in language lc, else in the main language mlc. */
	private String localized(String key, String lc, String mlc) {
		String value = ( String )storedValueForKey( key + "_" + lc );
		return StringUtils.isNotBlank( value ) || mlc == null ? value : ( String )storedValueForKey( key + "_" + mlc );
	}

	public void setLocalized(String key, String lc, Object value) {
		takeStoredValueForKey( value, key + "_" + lc );
	}

	public LocalizedTitle title(String lc, String mlc) { return new LocalizedTitle( localized( "title", lc, mlc ) ); }
	public LocalizedTitle subtitle(String lc, String mlc) { return new LocalizedTitle( localized( "subtitle", lc, mlc ) ); }
	public LocalizedContent introduction(String lc, String mlc) { return new LocalizedContent( localized( "introduction", lc, mlc ) ); }
	public LocalizedContent content(String lc, String mlc) { return new LocalizedContent( localized( "content", lc, mlc ) ); }
	public LocalizedTitle mainLanguageTitle() { return title( AppSupport.MainLanguageCode(), null ); }
	public String theExternalURL(String lc) { return localized( "externalURL", lc, AppSupport.MainLanguageCode() ); }

	public LocalizedMultimediaContent multimedia(String lc, String mlc) {
		String file = localized( "file", lc, mlc );
		return file != null ? new LocalizedMultimediaContent( file ) : null;
	}

	/** The URL of this multimedia's file in the main language, null without one. */
	public String theFileURL() {
		LocalizedMultimediaContent m = multimedia( AppSupport.MainLanguageCode(), null );
		return m != null ? m.theFileURL( null, null ) : null;
	}

	/** The containers from the site down to this one. */
	public NSArray<XTContainer> thePath() {
		NSMutableArray<XTContainer> path = new NSMutableArray<XTContainer>();
		for( XTContainer c = this; c != null; c = c.container() ) {
			path.add( 0, c );
		}
		return path;
	}

	public NSArray<XTContainer> containers(EOQualifier qualifier) {
		return containers( qualifier, XTS.posAscs(), false );
	}

	/** The children matching qualifier; onlyPublished keeps the published, undeleted ones. */
	public NSArray<XTContainer> containers(EOQualifier qualifier, NSArray<? extends EOSortOrdering> sorts, boolean onlyPublished) {
		EOQualifier q = ERXQ.and( XTQ.ParentContainerQualifier( this ), qualifier, onlyPublished ? XTQ.BaseQualifier( null ) : ERXQ.and() );
		return fetchXTContainers( editingContext(), q, sorts );
	}

	public XTContainer createContainer(XTClass containerClass, XTUser user) {
		return createContainer( containerClass, DefaultLayoutPosition, false, user );
	}

	/** A new published child, last by position, taking this one's inheritance; save writes it at once. */
	public XTContainer createContainer(XTClass containerClass, String position, boolean save, XTUser user) {
		XTContainer c = new XTContainer();
		editingContext().insertObject( c );
		c.takeStoredValueForKey( this, "container" );
		c.takeStoredValueForKey( containerClass.name(), "flagContainerClass" );
		c.takeStoredValueForKey( position, "flagLayoutPosition" );
		c.takeStoredValueForKey( theInheritance(), "theInheritance" );
		c.takeStoredValueForKey( containers( ERXQ.and() ).count() + 1, "thePosition" );
		c.takeStoredValueForKey( new NSTimestamp(), "thePublishedDate" );
		c.takeStoredValueForKey( true, "flagPublished" );
		c.takeStoredValueForKey( false, "flagDeleted" );
		c.takeStoredValueForKey( user, "theUser" );
		if( save ) {
			editingContext().saveChanges();
		}
		return c;
	}

	public static ERXFetchSpecification<XTContainer> fetchSpec() {
		return new ERXFetchSpecification<XTContainer>( "XTContainer" );
	}

	public static NSArray<XTContainer> fetchXTContainers(EOEditingContext ec, EOQualifier qualifier, NSArray<? extends EOSortOrdering> sorts) {
		return new ERXFetchSpecification<XTContainer>( "XTContainer", qualifier, sorts ).fetchObjects( ec );
	}

	public static XTContainer fetchXTContainerWithName(EOEditingContext ec, String name) {
		return fetchXTContainerWithName( ec, name, ERXQ.and() );
	}

	public static XTContainer fetchXTContainerWithName(EOEditingContext ec, String name, XTUser user) {
		return fetchXTContainerWithName( ec, name, XTQ.BaseQualifier( user ) );
	}

	private static XTContainer fetchXTContainerWithName(EOEditingContext ec, String name, EOQualifier qualifier) {
		NSArray<XTContainer> found = fetchXTContainers( ec, THE_NAME.is( name ).and( qualifier ), XTS.posAscs() );
		return found.isEmpty() ? null : found.objectAtIndex( 0 );
	}

	/** The container with that id, null when the id is missing or unknown. */
	public static XTContainer fetchXTContainer(EOEditingContext ec, String id) {
		NSArray<XTContainer> found = fetchXTContainers( ec, ID_XT_CONTAINER.is( StringUtils.isNumeric( id ) ? Integer.valueOf( id ) : null ), null );
		return found.isEmpty() ? null : found.objectAtIndex( 0 );
	}

	/** Writes the edited fields into the container and saves its editing context. */
	public static void Save(XTContainer container, ContainerData data) {
		for( String key : data.keySet() ) {
			container.takeStoredValueForKey( data.get( key ), ContainerData.LOCALIZED_KEYS.contains( key ) ? key + "_" + data.languageCode() : key );
		}
		container.editingContext().saveChanges();
	}

	/** Marks the container deleted; the caller saves. */
	public static void Delete(XTContainer container) {
		container.takeStoredValueForKey( true, "flagDeleted" );
	}
}
