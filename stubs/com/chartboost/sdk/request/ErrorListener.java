// Stand-in for the ad SDK's request error listener: gets the error that ends a request.
package com.chartboost.sdk.request;

interface ErrorListener {
	void onError(RequestError error);
}
