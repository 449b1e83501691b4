/*
 * Loads the current user's profile with a GET on users and fills UserProfileActivity's views from
 * the response. These are the text fields, grade, sex, and a daren section built by inflating one
 * layout per entry. School and grade views also get tags, holding the school id and the grade
 * year, next to their text. Failure shows the activity's server-unavailable view. Success hides
 * the loading and server-unavailable views only after every field is set.
 */
package com.qq.tpai.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.tpai.R;
import com.qq.tpai.extensions.request.BaseRequest;
import com.qq.tpai.extensions.request.RequestHolder;
import com.qq.tpai.extensions.request.RequestHolder.METHOD;
import com.qq.tpai.util.StringUtils;

import jce.Darens;
import jce.UserProfiles;
import jce.UsersIndex;

public class ProfileLoader extends BaseRequest<UsersIndex> {

    final UserProfileActivity activity;

    public ProfileLoader(UserProfileActivity activity, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity = activity;
    }

    @Override
    public void buildRequest() {
        RequestHolder holder = new RequestHolder();
        holder.setPath("users");
        holder.setMethod(METHOD.GET);
        this.setRequestHolder(holder);
    }

    @Override
    public void onFailure() {
        this.activity.showServerDisableView();
    }

    @Override
    public void onSuccess() {
        UserProfiles userProfiles = data.getProfiles();

        this.activity.realnameText.setText(userProfiles.getRealname());
        this.activity.schoolText.setText(userProfiles.getSchool_name());
        this.activity.schoolText.setTag(userProfiles.getSchool_id());
        this.activity.majorText.setText(userProfiles.getMajor());
        this.activity.signText.setText(userProfiles.getSign());
        // Grade is shown only when it is a numeric string. Example: "2012" shows as
        // "2012年" and is tagged 2012.
        try {
            int year = Integer.parseInt(userProfiles.getGrade());

            this.activity.gradeText.setText(year + "年");
            this.activity.gradeText.setTag(year);
        } catch (NumberFormatException e) {
            // No grade set; leave the grade field empty.
        }
        // Sex 0 shows the male string; any other value, negatives included, shows the female
        // string.
        if (userProfiles.getSex() == 0) {
            this.activity.sexText.setText(this.activity.resources.getString(R.string.male));
        } else {
            this.activity.sexText.setText(this.activity.resources.getString(R.string.female));
        }

        // The daren list is stored on the activity and read from there by the loop below. A null
        // or empty list hides the whole daren section.
        this.activity.darens = data.getDaren_infos();
        if (this.activity.darens != null && this.activity.darens.size() > 0) {
            ProfileLoader.this.activity.darenList.setVisibility(View.VISIBLE);
            // Used only for the last item, which also gets a bordered background.
            final int edgeMargin = this.activity.resources.getDimensionPixelSize(R.dimen.common_edge_margin);
            // Items are appended to darenList; no existing children are removed here.
            for (int i = 0; i < activity.darens.size(); i++) {
                final Darens darens = activity.darens.get(i);
                LinearLayout item = (LinearLayout)
                        LayoutInflater.from(this.activity.darenList.getContext()).inflate(R.layout.daren_info_item, null);
                final ImageView iconView = (ImageView) item.findViewById(R.id.user_info_daren_imageview);
                // The shared avatar loader is set up again on each pass: fade-in is off and the
                // default daren icon, decoded anew each time, is the placeholder.
                this.activity.avatarLoader.setImageFadeIn(false);
                this.activity.avatarLoader.setLoadingImage(BitmapFactory.decodeResource(this.activity.resources, R.drawable.default_daren_icon));
                this.activity.avatarLoader.loadImage(darens.getIcon_url(), iconView);
                iconView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // A click opens a browser only when des_page is set. The URI is the
                        // scheme_browser string followed by des_page.
                        if (!StringUtils.isNullOrEmpty(darens.getDes_page())) {
                            Uri uri = Uri.parse(activity.resources.getString(R.string.scheme_browser) + darens.getDes_page());
                            iconView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    }
                });
                ((TextView) item.findViewById(R.id.user_info_daren_name)).setText(darens.getName());
                ((TextView) item.findViewById(R.id.user_info_daren_description)).setText(darens.getDescription());
                // Only the entry at index size-1 gets the border and padding, e.g. index 2 when
                // there are 3 darens.
                if (activity.darens.size()-1 == i) {
                    item.setBackgroundResource(R.drawable.selector_common_border_rect);
                    item.setPadding(edgeMargin,edgeMargin,edgeMargin,edgeMargin);
                }
                activity.darenList.addView(item);
            }
        } else {
            ProfileLoader.this.activity.darenList.setVisibility(View.GONE);
        }

        ProfileLoader.this.activity.hideLoadingView();
        ProfileLoader.this.activity.hideServerDisableView();
    }

}
