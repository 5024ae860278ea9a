// Stand-in for the content framework's localized title: one text in one language.
package it.xplants.xtro;

import org.apache.commons.lang3.StringUtils;

public class LocalizedTitle {
	private final String content;

	public LocalizedTitle(String content) {
		this.content = content;
	}

	public boolean hasContent() {
		return StringUtils.isNotBlank( content );
	}

	public String theContent() {
		return content;
	}
}
