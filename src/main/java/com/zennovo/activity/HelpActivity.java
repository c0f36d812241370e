/*
 * A help screen whose only actions are closing it and opening a chat with the contact number shown
 * on screen.
 */
package com.zennovo.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoro.R;

/***
 * 帮助
 */
public class HelpActivity extends Activity implements View.OnClickListener {
	private TextView tv_qq1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		Button top_return = (Button) this.findViewById(R.id.juyiju_top_return);
		top_return.setText(getResources().getString(
				R.string.zennovo_help));
		top_return.setOnClickListener(this);
		ImageView iv_qq1 = (ImageView) this.findViewById(R.id.iv_qq1);
		tv_qq1 = (TextView) this.findViewById(R.id.tv_qq1);
		iv_qq1.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.iv_qq1:
			// Builds a mqqwpa chat URI from the number text in tv_qq1 and hands it to ACTION_VIEW.
			// Whatever number the layout displays is the one contacted.
			String url = "mqqwpa://im/chat?chat_type=wpa&uin="
					+ tv_qq1.getText().toString() + "&version=1";
			this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			break;

		default:
			// The top return button, like any other unmatched view, reaches here and closes the
			// screen with a slide animation.
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}
}
