/*
 * Shows the terms screen for the share service, with a back button on the left, a hidden right
 * button, and terms text chosen by device language. When the default locale's language is Chinese,
 * the text comes from a literal in the code; for any other language it comes from the statement
 * string resource. Analytics session tracking is paired across pause and resume.
 */
package com.Jalrofen.DMM.activities.more;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.Jalrofen.DMM.activities.BaseActivity;
import com.norribex.iDMMBLE.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class CopyrightActivity extends BaseActivity {
TextView copyText;
	/**
	 * Created when the field is initialised, so it is ready before onCreate hands it to the left
	 * button.
	 */
	View.OnClickListener backListener =new BackClickListener(this);
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setTitleResource(R.string.copy_right);
		this.setCenterLayout(R.layout.copyright);
		this.setLeftButtonWithText(R.drawable.back_btn, 0, backListener,
				R.string.meter_left);
		// The right slot is made invisible with no listener, so back is the only action on this
		// screen.
		this.setRightButton( R.drawable.button_bg, View.INVISIBLE, null);
		copyText=(TextView)findViewById(R.id.copyText);
		// Only the language code is compared, so zh_CN and zh_TW both get the inline text.
		String preferredLanguage = Locale.getDefault().getLanguage();
		if(preferredLanguage.equals("zh")){
			String copyright="    为获得Meterbox提供的分享服务，服务使用人(以下简称\"用户\")应当同意本协议的全部条款。\n" + 
					"\n" + 
					"1.   用户使用本功能代表用户同意并遵守所在国家相关政策，不做出违反国家法律法规的行为；\n" + 
					"\n" + 
					"2.   用户通过第三方平台分享资料，Meterbox严格遵守相关三方平台规范，如实记录和处理用户的专业数据，但不对由于疏忽或过失所造成的损失作出赔偿；\n" + 
					"\n" + 
					"3.   通过本服务使用三方平台，任何情况下用户不得损害Meterbox，三方平台或三方用户产生相关权益损害。Meterbox有义务协调相关各方解决损害或纠纷，但不承担相关民事或刑事关联责任；\n" + 
					"\n" + 
					"4.   由于网络特殊性，用户同意示例公司有权随时变更、中断或终止部分或全部的系统服务。如变更、中断或终止的系统服务属于免费服务，Meterbox无需通知用户，也无需对任何用户或任何第三方承担任何责任；\n" + 
					"\n" + 
					"5.   通过本服务分享数据会关注Meterbox企业帐号；\n" + 
					"\n" + 
					"6.   对任何组织和个人恶意使用本平台，Meterbox保留追究权利；\n" + 
					"\n" + 
					"7.   本声明条款，Meterbox有最终解释权。";
			copyText.setText(copyright);
			
		}else{
		copyText.setText(getResources().getString(R.string.statement));
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics agent's pause and resume hooks are called in pairs from onPause and
		// onResume; keep both or remove both.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
