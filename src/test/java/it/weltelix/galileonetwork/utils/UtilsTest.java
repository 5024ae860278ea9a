/*
 * Checks how Multimedias builds URLs on loaded content, and how FileSanitizer renames files in a
 * temporary folder.
 */
package it.weltelix.galileonetwork.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.webobjects.eocontrol.EOEditingContext;

import er.extensions.eof.ERXEC;
import er.extensions.eof.ERXKey;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.appserver.XTApplication;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilsTest {

	@Test
	void multimediaSourceAndBackground() {
		XTApplication.LoadContent( new File( "stubs/site.json" ) );
		EOEditingContext ec = ERXEC.newEditingContext();
		XTContainer image = XTContainer.fetchXTContainers( ec, new ERXKey<String>( "file_ita" ).is( "cover.jpg" ), null ).objectAtIndex( 0 );
		// Asked in eng, the image still answers the URL of its Italian file.
		assertEquals( "/media/cover.jpg", Multimedias.src( image, "eng", 960, null ) );
		assertEquals( "background-image:url(/media/cover.jpg);", Multimedias.backgroundImage( image, "ita", 960, null ) );
		// flagEmbed is set in memory only, never saved; once it is set, no source URL is given.
		image.takeStoredValueForKey( true, "flagEmbed" );
		assertNull( Multimedias.src( image, "ita", 960, null ) );
		// A null image gives null.
		assertNull( Multimedias.backgroundImage( null, "ita", 960, null ) );
	}

	@Test
	void sanitizeDropsTheQueryFromAFileName(@TempDir Path dir) throws Exception {
		// A file whose name ends in a query string, next to an ordinary one.
		Path odd = Files.writeString( dir.resolve( "photo.jpg?v=2" ), "x" ), plain = Files.writeString( dir.resolve( "plain.jpg" ), "y" );
		FileSanitizer.sanitize( odd.toFile() );
		FileSanitizer.sanitize( plain.toFile() );
		assertEquals( "x", Files.readString( dir.resolve( "photo.jpg" ) ) );
		assertTrue( Files.exists( plain ) );
		// Two files remain, so the odd name was renamed, not copied.
		assertEquals( 2, dir.toFile().list().length );
	}
}
