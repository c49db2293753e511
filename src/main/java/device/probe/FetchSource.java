/*
 * Empty interface; ProbeResolver casts its instance to HttpFetcher before fetching.
 */
package device.probe;

public interface FetchSource {
}
