// Stand-in for the content framework's localized multimedia: a file in the media folder, served under /media/.
package it.xplants.xtro;

public class LocalizedMultimediaContent {
	private final String fileName;

	public LocalizedMultimediaContent(String fileName) {
		this.fileName = fileName;
	}

	/** The file's URL; this stand-in keeps one size, so width and height are not applied. */
	public String theFileURL(Integer width, Integer height) {
		return "/media/" + fileName;
	}
}
