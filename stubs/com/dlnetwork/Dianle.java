/*
 * Stand-in for the offer wall SDK and its points ledger. The balance starts at 0 (unpaid); only a
 * test's own call to awardPointsForTest adds points.
 */
package com.dlnetwork;

import android.content.Context;
import android.content.Intent;

public final class Dianle {
    private static Context context;
    private static String customActivity;
    private static int balance;

    public static void initDianleContext(Context context, String appId, String channel) {
        Dianle.context = context;
    }

    public static void setCustomActivity(String className) {
        customActivity = className;
    }

    public static void setCustomService(String className) {
    }

    public static void showOffers() {
        context.startActivity(new Intent().setClassName(context, customActivity));
    }

    public static synchronized void getTotalMoney(TotalMoneyListener listener) {
        listener.onTotalMoney(balance);
    }

    public static synchronized void spendMoney(int amount, SpendMoneyListener listener) {
        if (amount > balance) {
            listener.onSpendFailed("积分不足，当前积分为" + balance);
            return;
        }
        balance -= amount;
        listener.onSpendSucceeded(balance);
    }

    public static synchronized void awardPointsForTest(int points) {
        balance += points;
    }
}
