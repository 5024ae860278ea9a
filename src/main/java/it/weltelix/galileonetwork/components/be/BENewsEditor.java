/*
 * Editing form for one container record. Setting the record builds a ContainerData for the main
 * language and clears the cached image. image() finds the first multimedia child at the default
 * layout position. saveChangesAction processes an uploaded file into that image, creating the
 * image when it is absent, and then saves the record together with its data. setSelectedRecord
 * must run before image() or the save action, since both dereference the record.
 */
package it.weltelix.galileonetwork.components.be;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;

import er.extensions.eof.ERXQ;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.appserver.admin.tools.ContainerData;
import it.xplants.xtro.appserver.admin.tools.ImageProcessor;
import it.xplants.xtro.extensions.XTClass;
import it.xplants.xtro.utilities.XTQ;

public class BENewsEditor extends BaseBEComponent {

	private ContainerData selectedRecordData;
	private XTContainer selectedRecord;
	
 	public BENewsEditor(WOContext context) {
        super(context);
    }

	public XTContainer selectedRecord() {
		return selectedRecord;
	}


	public void setSelectedRecord(XTContainer selectedRecord) {
		this.selectedRecord = selectedRecord;
		// Clears the cached image so image() looks it up again for the new record.
		image = null;
		if (selectedRecord != null) {
			selectedRecordData = new ContainerData(selectedRecord, languageCode());
		}
		else {
			selectedRecordData = null;
		}
	}


	public ContainerData selectedRecordData() {
		return selectedRecordData;
	}
	
	private XTContainer image;
	public XTContainer image() {
		// Cached after the first hit until the record changes; if the record has no image, the
		// lookup runs again on each call.
		if (image == null) {
			NSArray<XTContainer> images = selectedRecord().containers(ERXQ.and(XTQ.defaultLayoutPosition(), XTClass.MULTIMEDIA_CONTENT.qualifier()));
			if (images.count() > 0) {
				image = images.objectAtIndex(0);
			}
		}
		return image;
	}
	
	public String filename;
	public String filepath;
	public WOActionResults saveChangesAction() {
		if ( (filename != null) && (filepath != null) ) {
			if (image() == null) {
				// The new multimedia child is created in the record's editing context, so the user
				// is first brought into that context.
				image = selectedRecord.createContainer(XTClass.MULTIMEDIA_CONTENT, user().localInstanceIn(selectedRecord().editingContext()));
			}
			ImageProcessor pr = new ImageProcessor(image);
			pr.process(filepath, filename, languageCode(), true);
			// Clearing the upload fields keeps the next save from processing the same file again.
			filename = null;
			filepath = null;
		}
		XTContainer.Save(selectedRecord, selectedRecordData);
		return null;
	}
}
