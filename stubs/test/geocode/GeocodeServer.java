/*
 * Stand-in for the reverse geocoding web service that ReverseGeocoder asks for an address, for
 * runs and tests under Robolectric. It serves GET /maps/api/geocode/xml?latlng=LAT,LNG&language=L
 * on this machine's port 80 (the test JVM's jdk.net.hosts.file points the service's host name at
 * 127.0.0.1) and answers in the service's XML form with the address of the nearest place of its
 * own small table, or ZERO_RESULTS when no place lies within 50 km.
 */
package geocode;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class GeocodeServer {
	/** Latitude, longitude, English address, Chinese address. */
	private static final Object[][] PLACES = {
			{ 31.2397, 121.4998, "Oriental Pearl Tower, Pudong, Shanghai, China", "\u4e2d\u56fd\u4e0a\u6d77\u5e02\u6d66\u4e1c\u65b0\u533a\u4e1c\u65b9\u660e\u73e0\u5854" },
			{ 39.9163, 116.3972, "Forbidden City, Dongcheng, Beijing, China", "\u4e2d\u56fd\u5317\u4eac\u5e02\u4e1c\u57ce\u533a\u6545\u5bab" },
			{ 51.5055, -0.0754, "Tower Bridge, London SE1 2UP, UK", "\u82f1\u56fd\u4f26\u6566\u5854\u6865" } };

	private static HttpServer server;

	/**
	 * Starts the service once for the JVM.
	 */
	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/maps/api/geocode/xml", GeocodeServer::answer);
			server.start();
		}
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String latlng = "";
		String language = "en";
		for (String pair : exchange.getRequestURI().getQuery().split("&")) {
			String[] keyValue = pair.split("=", 2);
			if (keyValue[0].equals("latlng")) {
				latlng = keyValue[1];
			} else if (keyValue[0].equals("language")) {
				language = keyValue[1];
			}
		}
		// A missing or malformed latlng throws here and the exchange fails, while the real service
		// answers INVALID_REQUEST.
		String[] parts = latlng.split(",");
		String address = nearest(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), language.startsWith("zh"));
		// At most one result, while the real service lists several results.
		String xml = address == null
				? "<GeocodeResponse><status>ZERO_RESULTS</status></GeocodeResponse>"
				: "<GeocodeResponse><status>OK</status><result><formatted_address>" + address
						+ "</formatted_address></result></GeocodeResponse>";
		byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String nearest(double latitude, double longitude, boolean chinese) {
		String address = null;
		double best = 50;
		for (Object[] place : PLACES) {
			double km = distanceKm(latitude, longitude, (Double) place[0], (Double) place[1]);
			if (km < best) {
				best = km;
				address = (String) place[chinese ? 3 : 2];
			}
		}
		return address;
	}

	/** Great-circle distance. */
	private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
