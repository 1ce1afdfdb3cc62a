package com.quareto.sociax.t4.android.jipu;

/**
 * 商城平台接口
 **/

public class JiPuConfig {

    /**
     * 商城首页地址
     */
    public static final String JIPU_HOME_URL
            = "http://www.shop.example/Index/index/oauth_token/%s/oauth_token_secret/%s/uid/%s";

    /**
     * 商品详情页面地址
     */
    public static final String JIPU_SHOP_DETAIL_HEAD
            = "http://www.shop.example/Item/detail/id/%s/oauth_token/%s/oauth_token_secret/%s/uid/%s";

}
