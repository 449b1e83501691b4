/*
 * Posts the school chosen in SchoolSelectActivity to the "users" path. On success it returns the
 * school name to the caller as a RESULT_OK extra and finishes the activity. The body carries the
 * selected name, id and typed input, with sex and skip-avatar both sent as -1. A failure shows a
 * long toast and leaves the activity open.
 */
package com.qq.tpai.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;

import jce.ResponseCode;
import jce.UsersPost;

public class SchoolSubmitLoader extends BaseRequest<ResponseCode> {
    final SchoolSelectActivity	selectActivity;

    public SchoolSubmitLoader( final SchoolSelectActivity activity, FragmentActivity fragmentActivity ) {
        super( fragmentActivity );
        this.selectActivity = activity;
    }

    @Override
    public void buildRequest() {
        RequestHolder holder = new RequestHolder();
        holder.setPath( "users" );
        holder.setMethod( RequestHolder.METHOD.POST );

        UsersPost post = new UsersPost();
        post.setSchool_name( selectActivity.selectedSchoolName );

        // selectedSchoolId must be a decimal integer string, or parseInt throws. An id of 0 is
        // sent as -1, and any other id, for example 42, is sent unchanged.
        int schoolId = Integer.parseInt( selectActivity.selectedSchoolId );
        schoolId = schoolId == 0 ? - 1 : schoolId;
        post.setSchool_id( schoolId );

        post.setSchool_input( selectActivity.selectedSchoolInput );
        post.setSex( - 1 );
        post.setIs_skip_avatar( - 1 );
        holder.setBody( post );
        setRequestHolder( holder );
    }

    @Override
    public void onFailure() {
        Toast.makeText( selectActivity.context, "修改失败，请稍后重试", Toast.LENGTH_LONG ).show();
    }

    @Override
    public void onSuccess() {
        Intent intent = new Intent();
        intent.putExtra( "school_name", selectActivity.selectedSchoolName );
        selectActivity.setResult( Activity.RESULT_OK, intent );
        selectActivity.finish();
    }
}
