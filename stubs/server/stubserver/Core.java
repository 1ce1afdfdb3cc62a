// Stands in for the app's server: handlers of sign-in, the user and the site's switches.
package stubserver;

import com.google.gson.JsonObject;

import java.util.UUID;

final class Core {

    /** Signs in with uname/upwd; binds the third-party account (type, type_uid) when given; issues a token. */
    public static Object Oauth_authorize(Req r, State s) {
        String pwd = r.p("upwd") != null ? r.p("upwd") : r.p("password");
        JsonObject user = s.find("users", "uname", r.p("uname"));
        if (user == null || pwd == null || !pwd.equals(user.get("password").getAsString())) {
            throw new Req.Fail("用户名或密码错误");
        }
        int uid = user.get("uid").getAsInt();
        if (r.p("type") != null && r.p("type_uid") != null) {
            for (JsonObject b : s.findAll("binds", "type_uid", r.p("type_uid"))) {
                if (r.p("type").equals(b.get("type").getAsString())) s.table("binds").remove(b);
            }
            JsonObject bind = new JsonObject();
            bind.addProperty("type", r.p("type"));
            bind.addProperty("type_uid", r.p("type_uid"));
            bind.addProperty("access_token", r.p("access_token"));
            bind.addProperty("uid", uid);
            s.insert("binds", bind);
        }
        JsonObject token = new JsonObject();
        token.addProperty("oauth_token", UUID.randomUUID().toString().replace("-", ""));
        token.addProperty("oauth_token_secret", UUID.randomUUID().toString().replace("-", ""));
        token.addProperty("uid", uid);
        s.insert("tokens", token);
        JsonObject answer = pub(user);
        answer.addProperty("oauth_token", token.get("oauth_token").getAsString());
        answer.addProperty("oauth_token_secret", token.get("oauth_token_secret").getAsString());
        return answer;
    }

    /** For a signed-in request: the user by uid (else oneself), with the profile fields; the own tokens when it is oneself. */
    public static Object Users_show(Req r, State s) {
        JsonObject me = r.me(s);
        if (me == null) throw new Req.Fail("请先登录");
        JsonObject user = r.p("uid") != null ? s.find("users", "uid", r.p("uid")) : me;
        if (user == null) throw new Req.Fail("用户不存在");
        JsonObject answer = pub(user);
        if (user == me) {
            answer.addProperty("oauth_token", r.p("oauth_token"));
            answer.addProperty("oauth_token_secret", s.find("tokens", "oauth_token", r.p("oauth_token"))
                    .get("oauth_token_secret").getAsString());
        }
        return answer;
    }

    /** A user row as others may see it (without the password). */
    public static JsonObject pub(JsonObject user) {
        JsonObject o = user.deepCopy();
        o.remove("password");
        return o;
    }

    /** The user with this uid as others may see it, or null. */
    public static JsonObject user(State s, Object uid) {
        JsonObject u = s.find("users", "uid", uid);
        return u == null ? null : pub(u);
    }
}
