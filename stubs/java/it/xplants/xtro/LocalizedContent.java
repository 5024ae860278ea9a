// Stand-in for the content framework's localized content (an introduction or body text, HTML).
package it.xplants.xtro;

public class LocalizedContent extends LocalizedTitle {

	public LocalizedContent(String content) {
		super( content );
	}
}
