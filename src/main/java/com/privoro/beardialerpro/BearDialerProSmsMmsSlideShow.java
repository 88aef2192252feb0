/*
 * Shows the parts of one MMS message as a list of slides, with call, IP-call and message buttons
 * at the bottom. onCreate makes sure the app service is running, binds to it, wires the views and
 * listeners, and stores the message id and display name from the launching intent. Each onResume,
 * unless login is required, refresh sets the header and starts a SlideLoaderThread for the stored
 * id. loadSlides parses the message's SMIL part into MediaItems, fills in each item's type,
 * thumbnail or title from the matching MMS parts, and posts the rows to the handler as message
 * 132. The message id and display name are static fields, so they are shared by every instance and
 * keep the values the last intent set.
 */
package com.privoro.beardialerpro;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.adapter.MmsSlideAdapter;
import com.privoro.beardialerpro.model.AppUtils;
import com.privoro.beardialerpro.model.MediaItem;
import com.privoro.beardialerpro.model.SettingsStore;
import com.privoro.beardialerpro.calllog.SlideXmlHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import static com.privoro.beardialerpro.calllog.DebugLog.logDebug;

public class BearDialerProSmsMmsSlideShow extends Activity {
	/**
	 * When null or empty, refresh shows the app name in the header instead.
	 */
	static String displayName = null;
	/**
	 * Holds -1 when the intent has no MmsId extra.
	 */
	private static int mmsId;
	private Intent serviceIntent;

    private TextView headerView;
	ListView slideList;
	private ImageView messageButton, callButton, ipCallButton;
	ServiceBinder2 controller = null;
    MmsSlideAdapter slideAdapter;
    /**
     * Backing list handed to the adapter in onCreate.
     */
    ArrayList slideItems = new ArrayList(); 
    private SlideShowHandler handler;
    /**
     * A single parser is reused for every load, so parseSmilSlides clears its items before each
     * parse.
     */
    private SlideXmlHandler smilParser = new SlideXmlHandler();
    /**
     * MMS part table of the platform content provider; part row ids are appended to it to build
     * per-part URIs.
     */
    private Uri partUri = Uri.parse("content://mms/part");
    /**
     * Column order matters: loadSlides reads columns by index 0 to 3, and parseSmilSlides reads
     * index 2 as the SMIL text.
     */
    private String[] projection = {"_id",
                                   "ct",
                                   "text",
                                   "cl"};
    View.OnClickListener clickListener                   = new SlideShowButtonListener(this);
    AdapterView.OnItemClickListener itemClickListener    = new SlideItemClickListener(this);
    private ServiceConnection serviceConnection = new SlideShowServiceConnection(this);
    
	private void refresh(int mmsId) {
		try {
			logDebug("BearDialerProSmsMmsSlideShow", "refresh(), mmsId = " + mmsId);

        	if(displayName == null || "".equals(displayName)) {
        		headerView.setText(getString(R.string.AppName));
        	} else {
        		headerView.setText(displayName);
        	}                	


			// Loading runs on its own thread so the provider queries stay off the UI thread;
			// results come back through the handler.
			SlideLoaderThread thread = new SlideLoaderThread(this, mmsId);
			thread.start();
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from onCreate and onNewIntent; the stored values are only used at the next onResume
	 * refresh.
	 */
	private void readIntent(Intent intent, int mode) {
		try {
			mmsId = intent.getIntExtra("MmsId", -1);
			displayName = intent.getStringExtra("DisplayName");		
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Nothing is sent to the handler when no SMIL slides are found, so the list keeps its previous
     * rows in that case.
     */
    final void loadSlides(int mmsId) {
        Cursor cursor = null;

		
        try {
	        ArrayList slideRows       = new ArrayList();

            ArrayList mmsItems = parseSmilSlides(mmsId);
			
            if (mmsItems != null) {
	            // Each item is keyed by both its path and its subtitle so a part's content
	            // location can match either; a later item with the same key replaces the earlier
	            // one.
	            HashMap itemsByLocation = new HashMap();

	            for(MediaItem mediaItem : (ArrayList<MediaItem>) mmsItems) {
	            	if (mediaItem != null) {
		                String path  = mediaItem.getPath();
		                String title = mediaItem.getSubtitle();

		                if(path != null && !"".equals(path)) itemsByLocation.put(path, mediaItem);
		                if(title != null && !"".equals(title)) itemsByLocation.put(title, mediaItem);
	            	}
	            }

	            Uri singlePartUri     = null;
	            String selection      = "mid = ?";
	            String[] selectionArg = new String[1];            
                selectionArg[0]       = String.valueOf(mmsId);
	            // Returns every part of the message, the SMIL part included; only parts whose
	            // content location matches a key below change an item.
	            cursor                = getContentResolver().query(partUri, projection, selection, selectionArg, null);
	
	            if(cursor != null) {
	                while(cursor.moveToNext()) {
	                	// Columns are read in projection order: _id, ct, text, cl.
	                	int i                  = 0;
	                    int partId             = cursor.getInt(i++);
	                    String contentType     = cursor.getString(i++);
	                    String text            = cursor.getString(i++);
	                    String contentLocation = cursor.getString(i++);
                        // Built before the empty-location check, so it is only used when the part
                        // matches an item.
                        singlePartUri          = ContentUris.withAppendedId(partUri, partId);

	                    if(contentLocation == null || "".equals(contentLocation)) {
	                    	continue;
	                    }

	                    if(itemsByLocation.containsKey(contentLocation)) {
		                    MediaItem mediaItem = (MediaItem) itemsByLocation.get(contentLocation);

		                    if(mediaItem != null) {
			                    // Flags are set from the MIME prefix: image 1, video 2, audio or
			                    // application/ogg 3; text parts set the title instead and leave
			                    // the flags unchanged.
			                    if (contentType.startsWith("image/")) {
			                        //set media type as image and set thumbnail uri
			                        mediaItem.setFlags(1);
			                        mediaItem.setThumbnailUri(singlePartUri);		                    	
			                    } else if (contentType.startsWith("text/")) {
			                        //set media title
			                        if(text != null && !"".equals(text)) {
			                        	mediaItem.setTitle(text);
			                        }
			                    } else if (contentType.startsWith("audio/") ||
						                        contentType.startsWith("application/ogg")) {
			                        //media type audio
			                    	mediaItem.setFlags(3);
			                    } else if (contentType.startsWith("video/")) {
			                        //media type video
			                    	mediaItem.setFlags(2);
			                    }
		                    }
	                    }
	                }

	                cursor.close();
	            }


	            // Rows keep SMIL order, and items with no matching part are still listed, with
	            // whatever the parser gave them.
	            for(MediaItem mediaItem : (ArrayList<MediaItem>) mmsItems) {
	            	if(mediaItem != null) {
	                	HashMap map = new HashMap();
	                	map.put("SlideItem", mediaItem);
	                	slideRows.add(map);
	            	}
	            }

            	// what 132 tells the handler that obj is the list of row maps, each holding one
            	// MediaItem under "SlideItem".
            	Message message = new Message();
            	message.obj = slideRows;
            	message.what = 132;
            	handler.sendMessage(message);
            	return;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the items parsed from the message's first application/smil part, or null when there
     * is no such part, its text is empty, or parsing fails.
     */
    private ArrayList parseSmilSlides(int mmsId) {
        Cursor cursor = null;
    	
        try {        
            // try to load the smil item.
            String selection      = "mid = ? AND ct = ?";

            String[] selectionArg ={ String.valueOf(mmsId), 
            	                     "application/smil"};

            cursor = getContentResolver().query(partUri,
                                                projection, 
                                                selection, 
                                                selectionArg, 
                                                null);

            if (cursor != null) {
            	// Makes XMLReaderFactory create the XmlPull SAX2 driver; this is a process-wide
            	// system property.
            	System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");

				XMLReader parser = XMLReaderFactory.createXMLReader();
				smilParser.clearItems();

                if (cursor.moveToNext()) {
                	String smil = cursor.getString(2);

                	if(smil != null && !"".equals(smil)) {
	                    // getBytes uses the platform default charset, and the parser reads these
	                    // bytes back.
	                    byte[] smilBytes = smil.getBytes();            
	                    ByteArrayInputStream smilStream = new ByteArrayInputStream(smilBytes);
	
	                    parser.setContentHandler(smilParser);
	            		parser.parse(new InputSource(smilStream));
	            		
	                    // Closed here too because this branch returns before the close below.
	                    cursor.close();
	                    
	            		return smilParser.getItems();
                	}
                }

                cursor.close();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        return null;
     }

    /**
     * Finishes with no exit animation.
     */
    @Override public void onBackPressed() {
    	try {
    		finish();
    		overridePendingTransition(0, 0);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }

    /** Called when the activity is first created. */
    @Override public void onCreate(Bundle savedInstanceState) {
		try {
	    	// The theme is applied before super.onCreate so the window is created with it.
	    	BearActivityHelper.setAppTheme(this, SettingsStore.themeId);

	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.layout_mms_slide);
	
	        // check if need to start internal service
	        if (!AppUtils.isServiceRunning(this, "com.privoro.beardialerpro.BearDialerProService")) { 
		    	serviceIntent = new Intent(this, BearDialerProService.class);
		    	startService(serviceIntent);
	        }

	        // bind the service
	        Intent serviceIntent = new Intent("com.privoro.beardialerpro.BearDialerProService").setPackage("com.privoro.beardialerpro");
	        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	
	    	// init the handler
	        handler = new SlideShowHandler(this);
	
	        headerView     = (TextView) findViewById(R.id.TextView_MmsSlide_Header_DisplayName);
	                
	        ipCallButton   = (ImageView) findViewById(R.id.ImageView_MmsSlide_Bottom_IPCall);
	        callButton     = (ImageView) findViewById(R.id.ImageView_MmsSlide_Bottom_Call);
	        messageButton  = (ImageView) findViewById(R.id.ImageView_MmsSlide_Bottom_Message);
	        slideList      = (ListView) findViewById(R.id.ListView_MmsSlide);
	
			ipCallButton.setOnClickListener(clickListener);
			callButton.setOnClickListener(clickListener);
			messageButton.setOnClickListener(clickListener);
			
	        // The adapter wraps slideItems, so that list is what the ListView shows.
	        slideAdapter   = new MmsSlideAdapter(this, slideItems, R.layout.listview_item_mms_slide, null, null);
	        slideList.setAdapter(slideAdapter);	        
            slideList.setOnItemClickListener(itemClickListener);

	        // Done last, so mmsId and displayName are set before the first onResume calls refresh.
	        readIntent(getIntent(), 0);
		} catch(Exception e) {
			e.printStackTrace();
		}
      }

	@Override
	public void onDestroy() {
		try {
	        // unbind the service
	        unbindService(serviceConnection);
			
			super.onDestroy();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
		// setIntent is not called, so getIntent still returns the first intent; the new id is
		// loaded by the onResume that follows.
		readIntent(intent, 1);
    }

    @Override public void onResume() {
		try {
	    	super.onResume();
	    	
	        // The slides are loaded only when requireLogin returns false; otherwise the list stays
	        // as it was.
	        if(!BearActivityHelper.requireLogin(this)) {
	        	refresh(mmsId);        	
	        }
	    	
		} catch(Exception e) {
			e.printStackTrace();
		}
    }
}
