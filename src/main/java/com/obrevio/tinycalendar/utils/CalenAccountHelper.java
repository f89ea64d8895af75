/*
 * Collects the device accounts whose type is exactly "com.google" from AccountManager into a list,
 * keeping the order getAccounts returns them in.
 */
package com.obrevio.tinycalendar.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.ArrayList;

public class CalenAccountHelper {

    /**
     * 获取GoogleAccount
     * 
     * @param context
     * @return 读取出错返回Null
     */
    public static ArrayList<Account> getGoogleAccount(Context context) {
        ArrayList<Account> t = null;
        try {
            AccountManager accountManager = AccountManager.get(context);
            Account acc[] = accountManager.getAccounts();
            // The list is created only after getAccounts succeeds, so having no Google account
            // gives an empty list while a failure gives null.
            t = new ArrayList<Account>();
            for (int i = 0; i < acc.length; i++) {
                // 判断是否为谷歌账户
                if (acc[i].type.equals("com.google")) {
                    t.add(acc[i]);
                }
            }
        } catch (Exception e) {
            // 读取Account出现问题。
            e.printStackTrace();
            t = null;
        }
        return t;
    }
}
