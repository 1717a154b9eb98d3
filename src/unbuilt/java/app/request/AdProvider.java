/*
 * Resolves one value, plus loads, fetches and keys inherited, into requests.
 */
package app.request;

import builders.RequestBuilder;

public interface AdProvider extends KeySource, PairLoader<AdProvider>, PairFetcher<AdProvider> {

    RequestBuilder resolve(String value);
}
