/*
 * Callbacks a screen implements to show loading, offline and API-error states.
 */
package com.prironia.status2020.widget;

public interface BaseView {

    void showLoader(int messageToShow);

    void hideLoader();

    void noInternetConnection();

    void apiError(int errorCode, String message);
}
