/*
 * Fragment base that logs onPause and onResume and reports each to StatService against the hosting
 * activity, so fragments are tracked through their host.
 */
package com.qq.tpai.activity.support;

import android.support.v4.app.Fragment;

import com.qq.tpai.util.LogUtil;
import com.tencent.stat.StatService;

public class BaseFragment extends Fragment {

	
	@Override
	public void onPause() {
		LogUtil.debug(this.getClass().getName(), "Fragment " + this.getClass().getName() + " onPause");
		super.onPause();
		StatService.onPause(getActivity());
	}

	@Override
	public void onResume() {
		LogUtil.debug(this.getClass().getName(), "Fragment " + this.getClass().getName() + " onResume");
		super.onResume();
		StatService.onResume(getActivity());
	}

}
