package de.weldaro.ixvilin.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import searchplaces.item.PlaceItem;

/** A geo-search hit becomes a place row: its id is "lat|lon", it counts as German only for "DE". */
public class GeoSearchResultTest {

	private static GeoSearchResult result(String countryCode) {
		return new GeoSearchResult("Berlin, Deutschland", "Berlin", "Berlin", "CITY", "Europe/Berlin", countryCode,
				new Coordinate(52.52, 13.405), new MatchedSubstring("berl", 0, 4));
	}

	@Test
	public void placeItemCarriesIdNameAndTitle() {
		PlaceItem item = result("DE").toPlaceItem();
		assertEquals("52.52|13.405", item.getOrt().getOrtId());
		assertEquals("Berlin", item.getOrt().getName());
		assertEquals("Berlin, Deutschland", item.getDisplayName());
		assertTrue(item.getOrt().isInGermany());
		assertFalse(result("de").toPlaceItem().getOrt().isInGermany());
	}
}
