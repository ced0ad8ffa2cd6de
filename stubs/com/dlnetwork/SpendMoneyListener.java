/* Stand-in: the offer wall SDK's answer to spending points. */
package com.dlnetwork;

public interface SpendMoneyListener {
    void onSpendSucceeded(int total);

    void onSpendFailed(String reason);
}
