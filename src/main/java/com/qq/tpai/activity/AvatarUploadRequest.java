/*
 * Posts an image URL to the userimages endpoint as the user's avatar and reports the outcome on
 * the UserProfileAvatarCompletionActivity that created the request. Both callbacks dismiss the
 * activity's progress dialog. On a zero result code the local image file is decoded to the avatar
 * size and shown, and the activity's registering flag is cleared.
 */
package com.qq.tpai.activity;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.exception.ImgException;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;
import com.qq.tpai.util.ImgUtils;
import com.qq.tpai.util.LogUtil;

import jce.UserImagesPost;
import jce.UserimagesAdd;

class AvatarUploadRequest extends BaseRequest<UserimagesAdd> {

    private String avatarUrl;
    final UserProfileAvatarCompletionActivity activity;

    public AvatarUploadRequest(UserProfileAvatarCompletionActivity activity, FragmentActivity fragment, String url) {
        super(fragment);
        this.activity = activity;
        this.avatarUrl = url;
    }

    @Override
    public void buildRequest() {
        RequestHolder holder = new RequestHolder();
        holder.setPath("userimages");
        holder.setMethod(METHOD.POST);
        UserImagesPost imagePost = new UserImagesPost();
        imagePost.setImg_url(this.avatarUrl);
        imagePost.setIs_avatar(1);
        holder.setBody(imagePost);
        setRequestHolder(holder);
    }

    @Override
    public void onFailure() {
        this.activity.progressDialog.dismiss();
        Toast.makeText(this.activity.context, "添加头像失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        this.activity.progressDialog.dismiss();

        // A completed request can still carry a non-zero code. The server's message is then shown
        // as a toast, and registering is left unchanged.
        int code = data.getCode();
        String errorMsg = data.getMessage();
         if(code != 0) {
             Toast.makeText(activity.context, errorMsg, Toast.LENGTH_SHORT).show();
         } else {
             try {
                 // The file is sampled to avatarSize pixels on each side. If decoding fails, the
                 // error is logged and the avatar view keeps its old image, but registering is
                 // still cleared below.
                 Bitmap bitmap = ImgUtils.decodeFileSampled(
                         activity.imagePath, activity.avatarSize, activity.avatarSize);
                 activity.avatarImage.setImageBitmap(bitmap);

             } catch (ImgException e) {
                 e.printStackTrace();
                 LogUtil.errorReported(UserProfileAvatarCompletionActivity.TAG,"DecodeFromFile Fail, Path is " + activity.imagePath);
             }
             activity.registering = false;
         }
    }
}
