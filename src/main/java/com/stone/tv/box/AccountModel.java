/*
 * Immutable record of one signed-in account as four strings; the expiry need not be a date, since
 * LoginActivityTest expects "Forever" for one account.
 */
package com.stone.tv.box;

public class AccountModel {
    private final String username, status, exp_date, created_at;

    public AccountModel(String username, String status, String exp_date, String created_at) {
        this.username = username;
        this.status = status;
        this.exp_date = exp_date;
        this.created_at = created_at;
    }

    public String getUsername() {
        return username;
    }

    public String getStatus() {
        return status;
    }

    public String getExp_date() {
        return exp_date;
    }

    public String getCreated_at() {
        return created_at;
    }
}
