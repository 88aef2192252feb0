/*
 * Collects media items from a SAX parse of an XML slide document. Each par element becomes one
 * MediaItem: the src of an img inside it sets the path, and the src of a text inside it sets the
 * subtitle. The parser drives startElement and endElement. The caller reads getItems afterward and
 * calls clearItems before reusing the handler on another document.
 */
package com.privoro.beardialerpro.calllog;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.privoro.beardialerpro.model.MediaItem;

public class SlideXmlHandler extends DefaultHandler
{
    // ===========================================================
    // Fields
    // ===========================================================
    private static int parseState;
    /**
     * Holds completed MediaItems in document order.
     */
    private ArrayList items = new ArrayList();
    /**
     * Is non-null only between a par's start tag and its end tag.
     */
    private MediaItem currentItem = null;

    // ===========================================================
    // Public Methods
    // ===========================================================
    public void clearItems()
    {
        try
        {
            items.clear();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public ArrayList getItems()
    {
        // Returns the live list, so a later clearItems also empties what the caller received.
        return items;
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName)
    {
        try
        {
            // Elements are matched on localName, which SAX parsers fill in only when namespace
            // processing is on.
            if ("par".equals(localName))
            {
                parseState = 3;
                // A par is added only at its closing tag, so a par left unclosed at the end of
                // input is dropped.
                if (currentItem != null)
                {
                    this.items.add(currentItem);
                    currentItem = null;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes attributes)
    {
        try
        {
            if ("par".equals(localName))
            {
                parseState = 2;
                // A new par replaces any item still open, so a par nested in another discards the
                // outer one.
                currentItem = new MediaItem(null, null, null, null, null, 0);
            }
            else if ("img".equals(localName))
            {
                String value = attributes.getValue("src");
                // An img or text outside any par is ignored, and a second img in one par
                // overwrites the first path.
                if (currentItem != null)
                {
                    currentItem.setPath(value);
                }
            }
            else if ("text".equals(localName))
            {
                String value = attributes.getValue("src");
                if (currentItem != null)
                {
                    currentItem.setSubtitle(value);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
