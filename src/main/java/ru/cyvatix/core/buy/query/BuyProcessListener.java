/*
 * Hears at most one outcome for each load, plus repeats of onSuccess through resendBuyUrl.
 */
package ru.cyvatix.core.buy.query;

import ru.cyvatix.core.buy.object.BuyData;

/**
 * Hears a buy process. Every callback runs on the main thread.
 */
public interface BuyProcessListener {

    /**
     * @param buyData        the booking URL to open and how
     * @param responseString the server's reply as it came
     */
    void onSuccess(BuyData buyData, String responseString);

    /**
     * @param error the HTTP status of the reply, 0 when no valid reply came
     */
    void onError(int error);

    /**
     * Comes after a cancel of a running request; no outcome of that request follows it.
     */
    void onCanceled();
}
