/*
 * Builds a request from two strings via its single load method.
 */
package app.request;

import builders.RequestBuilder;

public interface PairLoader<M extends PairLoader> {

    RequestBuilder load(String first, String second);
}
