// Stands in for the third-party (QQ / WeChat) sign-in SDKs, which are not rebuilt: it hands back the
// account that the provider would return (type, type_uid, access_token, name, gender, icon) on the main thread.
package thirdlogin;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class ThirdLogin {

    /** What the provider hands back after the user agrees. */
    public static class Account {
        public String type;
        public String typeUid;
        public String accessToken;
        public String name;
        public String gender;
        public String icon;
    }

    public interface Callback {
        void onComplete(Account account);
    }

    /** Signs in with the provider: type "qzone" (QQ) or "wechat". */
    public static void login(final String type, final Callback callback) {
        final Account a = new Account();
        a.type = type;
        a.typeUid = type + "_10001";
        a.accessToken = UUID.randomUUID().toString().replace("-", "");
        a.name = "qzone".equals(type) ? "QQ用户" : "微信用户";
        a.gender = "0";
        a.icon = "";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(a);
            }
        });
    }
}
