/*
 * Builds a request from two strings via its single fetch method.
 */
package app.request;

import builders.RequestBuilder;

public interface PairFetcher<U extends PairFetcher> {

    RequestBuilder fetch(String first, String second);
}
