/*
 * Stand-in for the device cloud behind the SDK: the accounts and homes it keeps, in memory for
 * the life of the process. The SDK stand-in's calls read and change it.
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Cloud {
    public static final Cloud INSTANCE = new Cloud();

    /** An account: its password, its user and its own home. */
    public static class Account {
        public final String password;
        public final User user;
        public final long homeId;

        Account(String password, User user, long homeId) {
            this.password = password;
            this.user = user;
            this.homeId = homeId;
        }
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<Long, HomeBean> homes = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1000);

    /** The signed-in account, null when signed out. */
    public volatile Account current;

    public long newId() {
        return nextId.incrementAndGet();
    }

    public HomeBean createHome(String name) {
        HomeBean home = new HomeBean();
        home.setHomeId(newId());
        home.setName(name);
        homes.put(home.getHomeId(), home);
        return home;
    }

    public Account register(String countryCode, String uid, String password, boolean createHome) {
        User user = new User();
        user.setUid(uid);
        user.setUsername(uid);
        user.setNickName(uid);
        user.setPhoneCode(countryCode);
        long homeId = createHome ? createHome(uid + "'s home").getHomeId() : 0;
        Account account = new Account(password, user, homeId);
        accounts.put(uid, account);
        return account;
    }
}
