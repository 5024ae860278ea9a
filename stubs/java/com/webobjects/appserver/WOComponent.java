// Stand-in for WebObjects' component: a class with its template <Name>.wo/<Name>.html (and optional .woo) from the classpath.
package com.webobjects.appserver;

import com.webobjects.foundation.NSKeyValueCodingAdditions;

import er.extensions.appserver.ERXApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WOComponent implements WOActionResults, NSKeyValueCodingAdditions {
	private WOContext context;
	private WOComponent parent;
	private WOElement reference;
	private final Map<String, WOComponent> subcomponents = new HashMap<String, WOComponent>();
	String pageID;

	public WOComponent(WOContext context) {
		this.context = context;
		WOElement.declareVariables( this );
	}

	public WOContext context() {
		return context;
	}

	public WORequest request() {
		return context.request();
	}

	public WOSession session() {
		return context.session();
	}

	public boolean hasSession() {
		return context.hasSession();
	}

	public String name() {
		return getClass().getName();
	}

	public WOComponent parent() {
		return parent;
	}

	public boolean isStateless() {
		return false;
	}

	public boolean synchronizesVariablesWithBindings() {
		return !isStateless();
	}

	public void reset() {
	}

	public <T extends WOComponent> T pageWithName(Class<T> pageClass) {
		return ERXApplication.application().pageWithName( pageClass, context );
	}

	/** The binding's value, evaluated in the parent; null when not bound. */
	public Object valueForBinding(String binding) {
		return reference != null && reference.attributes.containsKey( binding ) ? reference.value( parent, binding ) : null;
	}

	public String stringValueForBinding(String binding) {
		Object value = valueForBinding( binding );
		return value != null ? value.toString() : null;
	}

	/** What the parent put inside this component's tag. */
	List<WOElement> content() {
		return reference != null ? reference.children : List.of();
	}

	WOComponent subcomponent(String elementID, String name, WOElement reference) {
		WOComponent child = subcomponents.computeIfAbsent( elementID + ":" + name, id -> ERXApplication.application().pageWithName( name, context ) );
		child.context = context;
		child.parent = this;
		child.reference = reference;
		return child;
	}

	public void awakeInContext(WOContext context) {
		this.context = context;
	}

	public void takeValuesFromRequest(WORequest request, WOContext context) {
		WOElement.walk( this, context );
	}

	public WOActionResults invokeAction(WORequest request, WOContext context) {
		WOElement.walk( this, context );
		return context.actionResults;
	}

	public void appendToResponse(WOResponse response, WOContext context) {
		WOElement.walk( this, context );
	}

	/** The first two phases of a component action; null when no action ran or it answered null. */
	public WOActionResults takeValuesAndInvokeAction(WOContext context) {
		context.elementID = "0";
		context.phase = WOContext.TAKE_VALUES;
		takeValuesFromRequest( context.request(), context );
		context.elementID = "0";
		context.phase = WOContext.INVOKE_ACTION;
		return invokeAction( context.request(), context );
	}

	@Override
	public WOResponse generateResponse() {
		WOResponse response = new WOResponse();
		context.setPage( this );
		context.response = response;
		context.phase = WOContext.APPEND_TO_RESPONSE;
		context.elementID = "0";
		context.actionInvoked = false;
		appendToResponse( response, context );
		return response;
	}
}
