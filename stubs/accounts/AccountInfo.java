// Stand-in for an account value (name, type) used in contact queries: android.accounts.Account.
package accounts;

public class AccountInfo extends android.accounts.Account {
    public AccountInfo(String name, String type) {
        super(name, type);
    }
}
