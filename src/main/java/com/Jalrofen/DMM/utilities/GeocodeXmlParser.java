/*
 * Pulls status and address entries out of a geocoding XML response. A result or status start tag
 * opens a new entry, text "OK" sets its status, and text inside formatted_address sets its
 * address. The entry is added at the closing status or formatted_address tag, and the first
 * formatted_address ends parsing.
 */
package com.Jalrofen.DMM.utilities;

import com.Jalrofen.DMM.vo.RMapGeoResultXml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class GeocodeXmlParser {
	private InputStream input = null;

	public GeocodeXmlParser(InputStream input) {
		this.input = input;
	}

	public final List parse() throws IOException, XmlPullParserException {
		XmlPullParser parser = XmlPullParserFactory.newInstance()
				.newPullParser();
		
		parser.setInput(this.input, "UTF-8");

		int eventType = parser.getEventType();

		String tagName = null;
		int done = 0;
		List<RMapGeoResultXml> resultList = null;
		RMapGeoResultXml rMapGeoResultXml = null;
		while ((eventType != XmlPullParser.END_DOCUMENT) && (done == 0)) {
			if (eventType == XmlPullParser.START_DOCUMENT) {
				resultList = new ArrayList<RMapGeoResultXml>();
			} else if (eventType == XmlPullParser.START_TAG) {
				tagName = parser.getName();

				if (("result".equals(tagName)) || ("status".equals(tagName)))
					rMapGeoResultXml = new RMapGeoResultXml();
			} else if (eventType == XmlPullParser.END_TAG) {
				tagName = parser.getName();

				// With a status element before the first result, the list is the status entry then
				// the address entry.
				if ("status".equals(tagName)) {
					resultList.add(rMapGeoResultXml);
					rMapGeoResultXml = null;
				}

				// stop after the first formatted address
				if ("formatted_address".equals(tagName)) {
					resultList.add(rMapGeoResultXml);
					done = 1;
					rMapGeoResultXml = null;
				}
			} else if (eventType == XmlPullParser.TEXT) {
				// tagName keeps the last start or end tag seen, so this text test applies to the
				// text after that tag.
				if ("formatted_address".equals(tagName)) {
					rMapGeoResultXml.setFormatted_address(parser.getText());
				} else if ("OK".equals(parser.getText())) {
					rMapGeoResultXml.setStatues(parser.getText());
				}

			}
			eventType = parser.next();
		}
		return resultList;
	}
}
