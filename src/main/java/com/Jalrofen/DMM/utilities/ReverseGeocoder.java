/*
 * Turns a latitude and longitude into an address by fetching the geocoding service's XML reply and
 * taking the formatted address from GeocodeXmlParser's list. Network or parse failures are printed
 * and give an empty string, so callers get "" instead of an exception.
 */
package com.Jalrofen.DMM.utilities;

import android.content.Context;

import com.Jalrofen.DMM.vo.RMapGeoResultXml;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ReverseGeocoder {
	private static ReverseGeocoder instance = null;

	private static Context context;

	private ReverseGeocoder() {
	}

	/**
	 * Each call replaces the stored context; the instance is made once.
	 */
	public static ReverseGeocoder getInstance(Context context) {
		ReverseGeocoder.context = context;

		if (ReverseGeocoder.instance == null)
			ReverseGeocoder.instance = new ReverseGeocoder();

		return ReverseGeocoder.instance;
	}

	/**
	 * Chinese locales ask for Simplified Chinese and all others for English; the XML or JSON
	 * format is part of the path.
	 */
	private static String fetchGeocodeResponse(String latitude,
			String longitude, String format, Locale language) {
		String url = null;

		// Locale.CHINESE has language "zh", so any Chinese locale, Taiwan included, gets zh-CN.
		if (language.getLanguage().equals(Locale.CHINESE.getLanguage())) {
			url = "http://maps.googleapis.com/maps/api/geocode/"
					+ format + "?latlng=" + latitude + "," + longitude
					+ "&language=zh-CN&sensor=false";
		} else {
			url = "http://maps.googleapis.com/maps/api/geocode/"
					+ format + "?latlng=" + latitude + "," + longitude
					+ "&language=en&sensor=false";
		}

		String geocode = "";

		HttpClient httpClient = new DefaultHttpClient();

		HttpEntity entity;
		BufferedReader reader;
		try {
			HttpResponse response = httpClient.execute(new HttpGet(url));
			entity = response.getEntity();

			reader = new BufferedReader(new InputStreamReader(
					entity.getContent()));
			String line = "";

			// Lines are joined without their breaks, and a failure partway keeps the text read so
			// far; a failure before reading leaves "".
			while ((line = reader.readLine()) != null) {
				geocode += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return geocode;
	}

	public static String reverseGeocode(String latitude,
			String longitude, Locale language) {
		String result = fetchGeocodeResponse(latitude, longitude, "xml",
				language);

		try {
			ByteArrayInputStream input = new ByteArrayInputStream(
					result.getBytes());

			List list = new GeocodeXmlParser(input).parse();

			// Index 1 is the address entry when the reply lists the status entry first.
			if (list.size() > 0) {
				// A missing address throws here and gives the empty string below.
				return ((RMapGeoResultXml) list.get(1)).getFormatted_address().toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
