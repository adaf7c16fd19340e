/*
 * Pull-parses an XML stream into one UrlData, copying the text of any flag, debug or release
 * element wherever it appears. The object is created on START_DOCUMENT, the parser's first event,
 * and each later matching element overwrites the earlier value. Parse errors and I/O failures
 * propagate to the caller.
 */
package com.talvetor.server.config;

import android.util.Xml;

import com.talvetor.server.entity.UrlData;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UrlDataParser {
    public static UrlData parseUrlData(InputStream inStream) throws IOException, XmlPullParserException {
        UrlData urlData=null;
        XmlPullParser xmlParser=Xml.newPullParser();
        // A null encoding makes the parser detect it from the XML declaration or the stream
        // itself.
        xmlParser.setInput(inStream,null);
        int eventType=xmlParser.getEventType();
        while (eventType!=XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_DOCUMENT:
                    urlData=new UrlData();
                    break;
                case XmlPullParser.START_TAG:
                    if (xmlParser.getName().equals("flag")) {
                        // Steps onto the element's text; for an empty element this lands on
                        // END_TAG, getText returns null and the setter receives null. Text is not
                        // trimmed, so surrounding whitespace is kept.
                        xmlParser.next();
                        System.out.println("flag:" + xmlParser.getText());
                        urlData.setFlag(xmlParser.getText());
                    }
                    else if (xmlParser.getName().equals("debug")) {
                        xmlParser.next();
                        System.out.println("debug:" + xmlParser.getText());
                        urlData.setDebugUrl(xmlParser.getText());
                    }
                    else if (xmlParser.getName().equals("release")) {
                        xmlParser.next();
                        System.out.println("release:" + xmlParser.getText());
                        urlData.setReleaseUrl(xmlParser.getText());
                    }

                    break;
                case XmlPullParser.END_TAG:
                    if (xmlParser.getName().equals("url")){
                        //empty
                    }
                    break;

            }
            // After a text was read above, this advances past it to that element's END_TAG.
            eventType=xmlParser.next();
        }

        return  urlData;
    }
}
