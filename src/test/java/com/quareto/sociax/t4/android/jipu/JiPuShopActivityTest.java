/*
 * Checks the shop screen's WebView URL and its close button. The URL uses the home path by default
 * or the item detail path when BUNDLE_ID is set, each ending with the signed-in user's token,
 * secret token and uid, and the close button must finish the screen.
 */
package com.quareto.sociax.t4.android.jipu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.landevik.R;
import com.quareto.sociax.t4.model.ModelUser;

import org.junit.Test;
import org.robolectric.Robolectric;

import testbase.StubAppBase;

public class JiPuShopActivityTest extends StubAppBase {

    private static JiPuShopActivity shop;

    /**
     * Builds a fresh activity for each intent and keeps the last one in shop, so the close check
     * acts on the item page.
     */
    private static String loaded(Intent intent) {
        shop = Robolectric.buildActivity(JiPuShopActivity.class, intent).setup().get();
        return shadowOf((WebView) shop.findViewById(R.id.wv_about_us)).getLastLoadedUrl();
    }

    @Test
    public void shopHomeAndItemPagesCarryTheSignedInUsersTokenAndCloseEndsIt() {
        ModelUser me = signIn("zhangsan", "123456");
        Intent intent = intent(JiPuShopActivity.class);
        assertEquals("http://www.shop.example/Index/index/oauth_token/" + me.getToken() + "/oauth_token_secret/"
                + me.getSecretToken() + "/uid/1", loaded(intent));
        intent.putExtra(JiPuShopActivity.BUNDLE_ID, "101");
        assertEquals("http://www.shop.example/Item/detail/id/101/oauth_token/" + me.getToken() + "/oauth_token_secret/"
                + me.getSecretToken() + "/uid/1", loaded(intent));
        shop.findViewById(R.id.bt_close).performClick();
        assertTrue(shop.isFinishing());
    }
}
