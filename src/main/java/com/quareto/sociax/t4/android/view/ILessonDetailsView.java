/*
 * Declares the callbacks that a detail screen implements so the code loading a post can push
 * results into the UI. They cover the post body, its comment list, the users who liked it, an
 * error message, and updates after liking, collecting or commenting.
 */
package com.quareto.sociax.t4.android.view;

import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

/**
 <p>详情界面需要更新的UI接口类</p>

*/

public interface ILessonDetailsView {
    /**
     * 设置文章内容
     * @param weiboData
     */
    void setWeiboContent(ModelPost weiboData);

    /**
     * 设置评论列表
     * @param weiboComments
     */
    void setWeiboComments(ListData<SociaxItem> weiboComments);

    /**
     * 设置点赞的用户头像列表
     * @param diggUsers
     */
    void setDiggUsers(ListData<ModelUser> diggUsers);

    /**
     * 设置文章的错误数据信息
     * @param message
     */
    void setErrorData(String message);

    void digWeiboUI(int weiboId);

    void collectWeiboUI(int weiboId);

    void toggleCollectStatus();

    void commentWeiboUI(int weiboId, ModelComment commentData);

    void addCommentWeibo(ModelComment comment);
}
