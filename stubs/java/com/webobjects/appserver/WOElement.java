// Stand-in for WebObjects' dynamic elements: the inline <wo:Tag attr="$keyPath" other="constant"> templates,
// walked the same way by the three phases so that element ids match.
package com.webobjects.appserver;

import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;

import er.extensions.appserver.ERXDisplayGroup;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unlike WebObjects' abstract WOElement, which each dynamic element subclasses, this one class
 * both parses a template and runs every element kind in one switch; only inline <wo:...> tags are
 * recognized, so <webobject> tags bound through a .wod file are left as plain text.
 */
final class WOElement {
	private static final Pattern TAG = Pattern.compile( "<(/?)wo:(\\w+)((?:\\s+[\\w?.-]+\\s*=\\s*\"[^\"]*\")*)\\s*(/?)>" );
	private static final Pattern ATTRIBUTE = Pattern.compile( "([\\w?.-]+)\\s*=\\s*\"([^\"]*)\"" );
	/** Bindings that an element uses itself; any other is written out as an HTML attribute. */
	private static final Set<String> BINDINGS = Set.of( "value", "escapeHTML", "condition", "list", "count", "item", "index", "href", "directActionName",
			"actionClass", "action", "checked", "displayString", "selection", "selectedValue", "noSelectionString", "filePath", "finalFilePath", "elementName", "WOComponentName" );
	private static final Set<String> VOID = Set.of( "input" );
	private static final Map<String, List<WOElement>> TEMPLATES = new ConcurrentHashMap<String, List<WOElement>>();

	final String tag, text;
	final Map<String, String> attributes = new LinkedHashMap<String, String>();
	final List<WOElement> children = new ArrayList<WOElement>();

	private WOElement(String tag, String text) {
		this.tag = tag;
		this.text = text;
	}

	private static String resource(Class<?> c, String extension) {
		String name = c.getSimpleName();
		try( InputStream in = c.getResourceAsStream( "/" + name + ".wo/" + name + "." + extension ) ) {
			return in != null ? new String( in.readAllBytes(), StandardCharsets.UTF_8 ) : null;
		}
		catch( IOException e ) {
			throw new UncheckedIOException( e );
		}
	}

	static List<WOElement> template(Class<?> c) {
		return TEMPLATES.computeIfAbsent( c.getName(), n -> {
			String html = resource( c, "html" );
			if( html == null ) throw new IllegalStateException( "no template for " + c.getSimpleName() );
			return parse( html );
		} );
	}

	static List<WOElement> parse(String html) {
		WOElement root = new WOElement( "root", null );
		Deque<WOElement> open = new ArrayDeque<WOElement>();
		open.push( root );
		Matcher m = TAG.matcher( html );
		int last = 0;
		while( m.find() ) {
			open.peek().children.add( new WOElement( null, html.substring( last, m.start() ) ) );
			last = m.end();
			if( !m.group( 1 ).isEmpty() ) {
				if( !open.pop().tag.equals( m.group( 2 ) ) ) throw new IllegalStateException( "unbalanced </wo:" + m.group( 2 ) + ">" );
				continue;
			}
			WOElement e = new WOElement( m.group( 2 ), null );
			Matcher a = ATTRIBUTE.matcher( m.group( 3 ) );
			while( a.find() ) {
				e.attributes.put( a.group( 1 ), a.group( 2 ) );
			}
			open.peek().children.add( e );
			if( m.group( 4 ).isEmpty() ) open.push( e );
		}
		root.children.add( new WOElement( null, html.substring( last ) ) );
		return root.children;
	}

	/** The display groups that <Name>.woo declares (JSON: variables, each with its class and sortOrdering). */
	static void declareVariables(WOComponent component) {
		// Each declared variable becomes an ERXDisplayGroup whatever class the .woo names, and
		// only sortOrdering is read, whereas WebObjects also applies the declared data source and
		// other display group settings.
		String woo = resource( component.getClass(), "woo" );
		JSONObject variables = woo != null ? new JSONObject( woo ).getJSONObject( "variables" ) : new JSONObject();
		for( String name : variables.keySet() ) {
			ERXDisplayGroup<Object> group = new ERXDisplayGroup<Object>();
			JSONArray orderings = variables.getJSONObject( name ).optJSONArray( "sortOrdering", new JSONArray() );
			List<EOSortOrdering> sorts = new ArrayList<EOSortOrdering>();
			for( int i = 0; i < orderings.length(); i++ ) {
				JSONObject o = orderings.getJSONObject( i );
				// Any selector containing Descending counts as descending and case is never
				// ignored, so compareCaseInsensitiveAscending sorts like compareAscending here,
				// unlike EOF.
				sorts.add( new EOSortOrdering( o.getString( "key" ), !o.getString( "selectorName" ).contains( "Descending" ) ) );
			}
			group.setSortOrderings( new NSArray<EOSortOrdering>( sorts ) );
			component.takeValueForKey( group, name );
		}
	}

	static void walk(WOComponent component, WOContext context) {
		walk( template( component.getClass() ), component, context, context.elementID );
	}

	static void walk(List<WOElement> elements, WOComponent component, WOContext context, String parentID) {
		for( int i = 0; i < elements.size() && !context.actionInvoked; i++ ) {
			elements.get( i ).walk( component, context, parentID + "." + i );
		}
	}

	/** "$keyPath" on the component, "$^name" its own binding, else the constant. */
	Object value(WOComponent component, String binding) {
		String raw = attributes.get( binding );
		if( raw == null || !raw.startsWith( "$" ) ) return raw;
		return raw.startsWith( "$^" ) ? component.valueForBinding( raw.substring( 2 ) ) : component.valueForKeyPath( raw.substring( 1 ) );
	}

	private void set(WOComponent component, String binding, Object value) {
		String raw = attributes.get( binding );
		if( raw != null && raw.startsWith( "$" ) ) component.takeValueForKeyPath( value, raw.substring( 1 ) );
	}

	private static boolean isTrue(Object value) {
		return value != null && !Boolean.FALSE.equals( value ) && !"false".equals( value ) && !( value instanceof Number && ( ( Number )value ).intValue() == 0 );
	}

	private static String escape(Object value) {
		return value.toString().replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" ).replace( "\"", "&quot;" );
	}

	private String htmlAttributes(WOComponent component) {
		StringBuilder s = new StringBuilder();
		for( String name : attributes.keySet() ) {
			boolean own = tag.equals( "container" ) || tag.equals( "img" ) ? name.equals( "elementName" ) : BINDINGS.contains( name );
			Object value = own || name.startsWith( "?" ) ? null : value( component, name );
			if( value != null ) s.append( ' ' ).append( name ).append( "=\"" ).append( escape( value ) ).append( '"' );
		}
		return s.toString();
	}

	private String url(WOComponent component, WOContext context, String id) {
		if( attributes.containsKey( "href" ) ) return String.valueOf( value( component, "href" ) );
		if( !attributes.containsKey( "directActionName" ) ) return context.componentActionURL( id );
		Map<String, Object> query = new LinkedHashMap<String, Object>();
		for( String name : attributes.keySet() ) {
			if( name.startsWith( "?" ) ) query.put( name.substring( 1 ), value( component, name ) );
		}
		Object actionClass = value( component, "actionClass" );
		return context.directActionURL( ( actionClass != null ? actionClass + "/" : "" ) + value( component, "directActionName" ), query, false );
	}

	private void invoke(WOComponent component, WOContext context) {
		context.actionInvoked = true;
		context.actionResults = ( WOActionResults )value( component, "action" );
	}

	private void walk(WOComponent c, WOContext context, String id) {
		boolean append = context.phase == WOContext.APPEND_TO_RESPONSE, take = context.phase == WOContext.TAKE_VALUES;
		WORequest request = context.request();
		WOResponse r = context.response;
		if( tag == null ) {
			if( append ) r.appendContentString( text );
			return;
		}
		switch( tag ) {
			case "str" -> {
				Object value = value( c, "value" );
				if( append && value != null ) r.appendContentString( "false".equals( attributes.get( "escapeHTML" ) ) ? value.toString() : escape( value ) );
			}
			case "if", "not" -> {
				if( isTrue( value( c, "condition" ) ) == tag.equals( "if" ) ) walk( children, c, context, id );
			}
			case "loop" -> {
				Object list = value( c, "list" );
				// the list's size is read again each turn
				for( int i = 0; i < ( list instanceof Collection ? ( ( Collection<?> )list ).size() : list == null && attributes.containsKey( "count" ) ? Integer.parseInt( String.valueOf( value( c, "count" ) ) ) : 0 ) && !context.actionInvoked; i++ ) {
					if( list != null ) set( c, "item", ( ( List<?> )list ).get( i ) );
					set( c, "index", i );
					walk( children, c, context, id + "." + i );
				}
			}
			case "content" -> walk( c.content(), c.parent(), context, id );
			case "link" -> {
				if( append ) r.appendContentString( "<a href=\"" + escape( url( c, context, id ) ) + "\"" + htmlAttributes( c ) + ">" );
				if( context.phase == WOContext.INVOKE_ACTION && id.equals( context.senderID() ) ) invoke( c, context );
				walk( children, c, context, id );
				if( append ) r.appendContentString( "</a>" );
			}
			case "form" -> {
				if( append ) r.appendContentString( "<form method=\"post\" action=\"" + escape( url( c, context, id ) ) + "\"" + htmlAttributes( c ) + ">" );
				// only the submitted form takes values
				if( !take || id.equals( context.senderID() ) ) walk( children, c, context, id );
				if( append ) r.appendContentString( "</form>" );
			}
			case "textfield", "text" -> {
				Object value = value( c, "value" );
				if( take && request.hasFormValueForKey( id ) ) {
					String v = request.stringFormValueForKey( id );
					set( c, "value", v.isEmpty() ? null : v );
				}
				if( append && tag.equals( "text" ) ) r.appendContentString( "<textarea name=\"" + id + "\"" + htmlAttributes( c ) + ">" + ( value != null ? escape( value ) : "" ) + "</textarea>" );
				else if( append ) r.appendContentString( "<input type=\"text\" name=\"" + id + "\" value=\"" + ( value != null ? escape( value ) : "" ) + "\"" + htmlAttributes( c ) + ">" );
			}
			case "checkbox" -> {
				if( take ) set( c, "checked", request.hasFormValueForKey( id ) );
				if( append ) r.appendContentString( "<input type=\"checkbox\" name=\"" + id + "\" value=\"1\"" + ( isTrue( value( c, "checked" ) ) ? " checked" : "" ) + htmlAttributes( c ) + ">" );
			}
			case "submit" -> {
				if( context.phase == WOContext.INVOKE_ACTION && request.hasFormValueForKey( id ) ) invoke( c, context );
				if( append ) r.appendContentString( "<input type=\"submit\" name=\"" + id + "\" value=\"" + escape( Objects.requireNonNullElse( value( c, "value" ), "" ) ) + "\"" + htmlAttributes( c ) + ">" );
			}
			case "upload" -> {
				WORequest.FormFile file = take ? request.fileForKey( id ) : null;
				if( file != null && !file.fileName().isEmpty() ) {
					try {
						Path stored = Files.createTempFile( "upload", "-" + Path.of( file.fileName() ).getFileName() );
						Files.write( stored, file.content() );
						set( c, "filePath", file.fileName() );
						set( c, "finalFilePath", stored.toString() );
					}
					catch( IOException e ) {
						throw new UncheckedIOException( e );
					}
				}
				if( append ) r.appendContentString( "<input type=\"file\" name=\"" + id + "\"" + htmlAttributes( c ) + ">" );
			}
			case "popup" -> popup( c, context, id );
			case "img" -> {
				if( append ) r.appendContentString( "<img" + htmlAttributes( c ) + ">" );
			}
			case "container" -> {
				if( append ) r.appendContentString( "<" + value( c, "elementName" ) + htmlAttributes( c ) + ">" );
				walk( children, c, context, id );
				if( append && !( children.isEmpty() && VOID.contains( value( c, "elementName" ) ) ) ) r.appendContentString( "</" + value( c, "elementName" ) + ">" );
			}
			case "switch" -> component( c, context, id, ( String )value( c, "WOComponentName" ) );
			default -> component( c, context, id, tag );
		}
	}

	/** A select over list; an option's value is the value binding, else its index. */
	private void popup(WOComponent c, WOContext context, String id) {
		List<?> list = ( List<?> )value( c, "list" );
		String chosen = context.phase == WOContext.TAKE_VALUES ? context.request().stringFormValueForKey( id ) : null;
		Object selection = chosen != null ? null : value( c, "selection" ), selectedValue = chosen != null ? null : value( c, "selectedValue" );
		StringBuilder options = new StringBuilder();
		if( attributes.containsKey( "noSelectionString" ) ) options.append( "<option value=\"\">" ).append( escape( value( c, "noSelectionString" ) ) ).append( "</option>" );
		for( int i = 0; list != null && i < list.size(); i++ ) {
			Object item = list.get( i );
			set( c, "item", item );
			String optionValue = String.valueOf( attributes.containsKey( "value" ) ? value( c, "value" ) : i );
			if( optionValue.equals( chosen ) ) {
				selection = item;
				selectedValue = optionValue;
			}
			boolean selected = item.equals( selection ) || optionValue.equals( selectedValue != null ? selectedValue.toString() : null );
			options.append( "<option value=\"" ).append( escape( optionValue ) ).append( '"' ).append( selected ? " selected" : "" ).append( '>' )
					.append( escape( attributes.containsKey( "displayString" ) ? String.valueOf( value( c, "displayString" ) ) : item ) ).append( "</option>" );
		}
		if( chosen != null ) {
			set( c, "selection", selection );
			set( c, "selectedValue", selectedValue );
		}
		if( context.phase == WOContext.APPEND_TO_RESPONSE ) context.response.appendContentString( "<select name=\"" + id + "\"" + htmlAttributes( c ) + ">" + options + "</select>" );
	}

	/**
	 * A subcomponent, kept by element id. A synchronizing one gets its bindings pushed in before the phase and
	 * the changed ones pulled back after; a stateless one is reset after use.
	 */
	private void component(WOComponent c, WOContext context, String id, String name) {
		WOComponent child = c.subcomponent( id, name, this );
		boolean sync = child.synchronizesVariablesWithBindings();
		Map<String, Object> pushed = new HashMap<String, Object>();
		for( String binding : sync ? attributes.keySet() : Set.<String>of() ) {
			if( !binding.equals( "WOComponentName" ) ) {
				pushed.put( binding, value( c, binding ) );
				child.takeValueForKey( pushed.get( binding ), binding );
			}
		}
		String saved = context.elementID;
		context.elementID = id;
		switch( context.phase ) {
			case WOContext.TAKE_VALUES -> child.takeValuesFromRequest( context.request(), context );
			case WOContext.INVOKE_ACTION -> child.invokeAction( context.request(), context );
			default -> child.appendToResponse( context.response, context );
		}
		context.elementID = saved;
		for( String binding : pushed.keySet() ) {
			Object value = child.valueForKey( binding );
			if( value != pushed.get( binding ) && !Objects.equals( value, pushed.get( binding ) ) ) set( c, binding, value );
		}
		if( child.isStateless() ) child.reset();
	}
}
