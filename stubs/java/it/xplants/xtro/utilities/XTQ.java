// Stand-in for the content framework's qualifiers.
package it.xplants.xtro.utilities;

import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;

import er.extensions.eof.ERXQ;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTUser;
import it.xplants.xtro.extensions.XTClass;

public class XTQ {

	public static EOQualifier ParentContainerQualifier(XTContainer parent) {
		return XTContainer.CONTAINER.is( parent );
	}

	/** What a visitor may see: published and not deleted. */
	public static EOQualifier BaseQualifier(XTUser user) {
		return ERXQ.and( XTContainer.FLAG_PUBLISHED.is( true ), deleted( false ) );
	}

	public static EOQualifier ClassQualifier(String containerClass) {
		return XTContainer.FLAG_CONTAINER_CLASS.is( containerClass );
	}

	/** Positions compare ignoring case. */
	public static EOQualifier LayoutPositionQualifier(String position) {
		return new EOKeyValueQualifier( XTContainer.FLAG_LAYOUT_POSITION.key(), EOKeyValueQualifier.QualifierOperatorCaseInsensitiveLike, position );
	}

	public static EOQualifier layoutPosition(String position) {
		return LayoutPositionQualifier( position );
	}

	public static EOQualifier defaultLayoutPosition() {
		return LayoutPositionQualifier( XTContainer.DefaultLayoutPosition );
	}

	public static EOQualifier content() {
		return XTClass.CONTENT.qualifier();
	}

	public static EOQualifier MultimediaContentsQualifier() {
		return XTClass.MULTIMEDIA_CONTENT.qualifier();
	}

	public static EOQualifier deleted(boolean deleted) {
		return XTContainer.FLAG_DELETED.is( deleted );
	}
}
