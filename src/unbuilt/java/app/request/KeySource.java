/*
 * Supplies the keys through a single asynchronous string call.
 */
package app.request;

import calls.ApiCall;

public interface KeySource {

    ApiCall<String> getKeys();
}
