/*
 * Stand-in for the maker's GPS provider library (used by io.ralmetra.gps.GpsProviderType): the
 * source of location fixes a map's GPS layer reads. Written from the callers; nothing here reads
 * a location.
 */
package gpsproviders

interface GpsProvider
