/* Stand-in: the offer wall SDK's answer to a points query. */
package com.dlnetwork;

public interface TotalMoneyListener {
    void onTotalMoney(int total);

    void onTotalMoneyFailed(String reason);
}
