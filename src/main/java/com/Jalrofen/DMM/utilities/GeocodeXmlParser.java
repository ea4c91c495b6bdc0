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

	/**
	 * Returns null when there is no start-document event; otherwise a list of the parsed entries.
	 */
	public final List parse() throws IOException, XmlPullParserException {
		XmlPullParser parser = XmlPullParserFactory.newInstance()
				.newPullParser();
		
		parser.setInput(this.input, "UTF-8");

		int eventType = parser.getEventType();

		String tagName = null;
		int done = 0;
		List<RMapGeoResultXml> resultList = null;
		RMapGeoResultXml rMapGeoResultXml = null;
		// The numbers are XmlPullParser's event types: 0 start document, 1 end document, 2 start
		// tag, 3 end tag, 4 text.
		while ((eventType != 1) && (done == 0)) {
			if (eventType == 0) {
				resultList = new ArrayList<RMapGeoResultXml>();
			} else if (eventType == 2) {
				tagName = parser.getName();

				if (("result".equals(tagName)) || ("status".equals(tagName)))
					rMapGeoResultXml = new RMapGeoResultXml();

				"formatted_address".equals(tagName);
			} else if (eventType == 3) {
				tagName = parser.getName();

				"result".equals(tagName);

				// An entry is added when status closes and again when formatted_address closes, so
				// the status entry comes first.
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
			} else if (eventType == 4) {
				// tagName keeps the last tag seen, so text after a closing formatted_address tag
				// is still matched here.
				if ("formatted_address".equals(tagName)) {
					rMapGeoResultXml.setFormatted_address(parser
							.getText().toString());
				} else if ("OK".equals(parser.getText())) {
					rMapGeoResultXml.setStatues(parser.getText());
				}

			}
			eventType = parser.next();
		}
		return resultList;
	}
}
