package com.quadarix.baseView;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.quadarix.comic.R;
import com.quadarix.data.LinkInfo;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.StatusListener;

class BindResultListener implements StatusListener {
	final ScanListener owner;

	@Override
	public void onStatus(int paramInt) {
		// Does nothing unless the user info arrived (status 2). A null name is stored as an empty
		// string, so settings and the label never hold null. The label spans match refreshBindState.
		if (paramInt != 2) {
			return;
		}
		LinkInfo localLinkInfo = owner.owner.cloudManager.getUserInfoResult();
		owner.owner.boundAccount = localLinkInfo.linkTitle;
		if (owner.owner.boundAccount == null) {
			owner.owner.boundAccount = "";
		}
		owner.owner.settings.setUserName(owner.owner.boundAccount);
		SpannableString localSpannableString = new SpannableString("已绑定账号："
				+ owner.owner.boundAccount);
		localSpannableString.setSpan(new ForegroundColorSpan(-6447715), 0, 6, 33);
		localSpannableString.setSpan(new ForegroundColorSpan(-1072086), 6,
				localSpannableString.length(), 33);
		owner.owner.idText.setText(localSpannableString);
		owner.owner.disconnectText.setVisibility(View.VISIBLE);
		owner.owner.disconnectText
				.setBackgroundResource(R.drawable.paul_baidu_cloud_dis_unfocus_btn);
		owner.owner.bound = true;
		// Going home happens last, after bound and the label are updated.
		ActivityHelper.getInstance().backToHome();

	}
	BindResultListener(ScanListener scanListener){
		super();
		owner = scanListener;
	}

}
