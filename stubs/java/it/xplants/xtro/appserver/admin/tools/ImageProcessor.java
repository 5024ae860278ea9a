// Stand-in for the content framework's image processor: copies an uploaded file into the media folder.
package it.xplants.xtro.appserver.admin.tools;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.appserver.XTApplication;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.commons.io.FileUtils;

public class ImageProcessor {
	private final XTContainer container;

	public ImageProcessor(XTContainer container) {
		this.container = container;
	}

	/** Makes the file at filePath the container's multimedia in that language, under its own name. */
	public void process(String filePath, String fileName, String languageCode) {
		String name = container.idXTContainer() + "-" + new File( fileName ).getName().replaceAll( "[^\\w.-]", "_" );
		try {
			FileUtils.copyFile( new File( filePath ), new File( XTApplication.MediaFolder(), name ), false );
		}
		catch( IOException e ) {
			throw new UncheckedIOException( e );
		}
		container.setLocalized( "file", languageCode, name );
	}

	/** This stand-in keeps the image as it is: no resizing. */
	public void process(String filePath, String fileName, String languageCode, boolean resize) {
		process( filePath, fileName, languageCode );
	}
}
