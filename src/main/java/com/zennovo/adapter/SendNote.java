/*
 * Shows a dialog with twelve preset reason rows and sends the caller's SendNoteModel through the
 * IUser service, using the selected row's tag as its template id. showSendNoteDailog inflates the
 * layout, fills the per-row image and label fields, the lstImg list and the lstSelectVar map, then
 * wires one NoteContentClick per row plus the cancel and OK buttons. Each NoteContentClick toggles
 * its own row, resets the other rows through setImageViewState, prefills edit_other_reason and
 * stores the row's tag in code, which the OK handler then reads. All of these fields must be
 * filled by showSendNoteDailog before any click handler runs.
 */
package com.zennovo.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.params.SendNoteModel;
import com.zennovo.model.vo.SendNoteVo;
import com.zennovo.util.AndroidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendNote {

	public Dialog alertDialog;
	/**
	 * Resolved through EngineITF when the object is built, and used only by the OK handler to send
	 * the note.
	 */
	private IUser mUser = EngineITF.get(IUser.class);
	/**
	 * Selection flag per reason row, keyed 1 to 12 to match the NoteContentClick tags.
	 * setImageViewState maps list index i to key i + 1. After any click handler finishes, at most
	 * one entry is true.
	 */
	Map<Integer, Boolean> lstSelectVar = new HashMap<Integer, Boolean>();
	/**
	 * Template id copied from the selected label's tag. It is null before the first click and
	 * empty after a deselect, and the OK handler rejects both through TextUtils.isEmpty.
	 */
	private String code;
	/**
	 * Kept so NoteContentClick can read the sender's username for the prefilled text. It is the
	 * same object that the OK handler receives as model.
	 */
	private SendNoteModel sendmodel;
	private Activity context;
	/**
	 * Check-mark images for rows 1 to 12. A row's image uses the active drawable while the row is
	 * selected and the normal drawable otherwise.
	 */
	private ImageView iv_reason1 = null;
	private ImageView iv_reason2 = null;
	private ImageView iv_reason3 = null;
	private ImageView iv_reason4 = null;
	private ImageView iv_reason5 = null;
	private ImageView iv_reason6 = null;
	private ImageView iv_reason7 = null;
	private ImageView iv_reason8 = null;
	private ImageView iv_reason9 = null;
	private ImageView iv_reason10 = null;
	private ImageView iv_reason11 = null;
	private ImageView iv_reason12 = null;

	/**
	 * Labels for rows 1 to 12. A label's text goes into the prefilled message, and its tag
	 * supplies the template id.
	 */
	private TextView tv_reason1 = null;
	private TextView tv_reason2 = null;
	private TextView tv_reason3 = null;
	private TextView tv_reason4 = null;
	private TextView tv_reason5 = null;
	private TextView tv_reason6 = null;
	private TextView tv_reason7 = null;
	private TextView tv_reason8 = null;
	private TextView tv_reason9 = null;
	private TextView tv_reason10 = null;
	private TextView tv_reason11 = null;
	private TextView tv_reason12 = null;
	private String reason = "";
	/**
	 * The twelve images in row order, so index i belongs to tag i + 1. setImageViewState relies on
	 * this order.
	 */
	List<ImageView> lstImg = new ArrayList<ImageView>();
	/**
	 * Holds the prefilled or typed text. Its length is checked on OK.
	 */
	public EditText edit_other_reason;

	/**
	 * Builds, shows and returns the dialog. Nothing is sent until OK passes its checks, and the
	 * send result reaches the caller through handle.
	 */
	public Dialog showSendNoteDailog(final Activity context, final SendNoteModel model,
			final OnReceivedHandler<SendNoteVo> handle) {
		this.alertDialog = new Dialog(context, R.style.dialogBackground);
		alertDialog.setTitle("短信内容");
		this.sendmodel = model;
		// The layout is inflated with no parent and later set as the dialog window's content.
		LayoutInflater inflaterDl = LayoutInflater.from(context);
		LinearLayout view = (LinearLayout) inflaterDl.inflate(
				R.layout.view_notecontent, null);

		RelativeLayout layout_reason1 = (RelativeLayout) view
				.findViewById(R.id.layout_reason1);
		RelativeLayout layout_reason2 = (RelativeLayout) view
				.findViewById(R.id.layout_reason2);
		RelativeLayout layout_reason3 = (RelativeLayout) view
				.findViewById(R.id.layout_reason3);
		RelativeLayout layout_reason4 = (RelativeLayout) view
				.findViewById(R.id.layout_reason4);
		RelativeLayout layout_reason5 = (RelativeLayout) view
				.findViewById(R.id.layout_reason5);
		RelativeLayout layout_reason6 = (RelativeLayout) view
				.findViewById(R.id.layout_reason6);
		RelativeLayout layout_reason7 = (RelativeLayout) view
				.findViewById(R.id.layout_reason7);
		RelativeLayout layout_reason8 = (RelativeLayout) view
				.findViewById(R.id.layout_reason8);
		RelativeLayout layout_reason9 = (RelativeLayout) view
				.findViewById(R.id.layout_reason9);
		RelativeLayout layout_reason10 = (RelativeLayout) view
				.findViewById(R.id.layout_reason10);
		RelativeLayout layout_reason11 = (RelativeLayout) view
				.findViewById(R.id.layout_reason11);
		RelativeLayout layout_reason12 = (RelativeLayout) view
				.findViewById(R.id.layout_reason12);
		this.edit_other_reason = (EditText) view
				.findViewById(R.id.edit_other_reason);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		// Each image and label must be looked up before the lists and listeners below use them.
		this.iv_reason1 = (ImageView) view.findViewById(R.id.iv_reason1);
		this.iv_reason2 = (ImageView) view.findViewById(R.id.iv_reason2);
		this.iv_reason3 = (ImageView) view.findViewById(R.id.iv_reason3);
		this.iv_reason4 = (ImageView) view.findViewById(R.id.iv_reason4);
		this.iv_reason5 = (ImageView) view.findViewById(R.id.iv_reason5);
		this.iv_reason6 = (ImageView) view.findViewById(R.id.iv_reason6);
		this.iv_reason7 = (ImageView) view.findViewById(R.id.iv_reason7);
		this.iv_reason8 = (ImageView) view.findViewById(R.id.iv_reason8);
		this.iv_reason9 = (ImageView) view.findViewById(R.id.iv_reason9);
		this.iv_reason10 = (ImageView) view.findViewById(R.id.iv_reason10);
		this.iv_reason11 = (ImageView) view.findViewById(R.id.iv_reason11);
		this.iv_reason12 = (ImageView) view.findViewById(R.id.iv_reason12);

		this.tv_reason1 = (TextView) view.findViewById(R.id.tv_reason1);
		this.tv_reason2 = (TextView) view.findViewById(R.id.tv_reason2);
		this.tv_reason3 = (TextView) view.findViewById(R.id.tv_reason3);
		this.tv_reason4 = (TextView) view.findViewById(R.id.tv_reason4);
		this.tv_reason5 = (TextView) view.findViewById(R.id.tv_reason5);
		this.tv_reason6 = (TextView) view.findViewById(R.id.tv_reason6);
		this.tv_reason7 = (TextView) view.findViewById(R.id.tv_reason7);
		this.tv_reason8 = (TextView) view.findViewById(R.id.tv_reason8);
		this.tv_reason9 = (TextView) view.findViewById(R.id.tv_reason9);
		this.tv_reason10 = (TextView) view.findViewById(R.id.tv_reason10);
		this.tv_reason11 = (TextView) view.findViewById(R.id.tv_reason11);
		this.tv_reason12 = (TextView) view.findViewById(R.id.tv_reason12);

		// These adds must stay in order 1 to 12 to keep the index-to-tag mapping that
		// setImageViewState uses.
		lstImg.add(this.iv_reason1);
		lstImg.add(this.iv_reason2);
		lstImg.add(this.iv_reason3);
		lstImg.add(this.iv_reason4);
		lstImg.add(this.iv_reason5);
		lstImg.add(this.iv_reason6);
		lstImg.add(this.iv_reason7);
		lstImg.add(this.iv_reason8);
		lstImg.add(this.iv_reason9);
		lstImg.add(this.iv_reason10);
		lstImg.add(this.iv_reason11);
		lstImg.add(this.iv_reason12);

		// Every key from 1 to 12 needs an entry before the first click. The click handler unboxes
		// lstSelectVar.get(tag), so a missing key would throw NullPointerException.
		lstSelectVar.put(1, false);
		lstSelectVar.put(2, false);
		lstSelectVar.put(3, false);
		lstSelectVar.put(4, false);
		lstSelectVar.put(5, false);
		lstSelectVar.put(6, false);
		lstSelectVar.put(7, false);
		lstSelectVar.put(8, false);
		lstSelectVar.put(9, false);
		lstSelectVar.put(10, false);
		lstSelectVar.put(11, false);
		lstSelectVar.put(12, false);

		// Each row's listener carries its 1-based tag, which picks the image, label and map key it
		// works on.
		layout_reason1.setOnClickListener(new NoteContentClick(1));
		layout_reason2.setOnClickListener(new NoteContentClick(2));
		layout_reason3.setOnClickListener(new NoteContentClick(3));
		layout_reason4.setOnClickListener(new NoteContentClick(4));
		layout_reason5.setOnClickListener(new NoteContentClick(5));
		layout_reason6.setOnClickListener(new NoteContentClick(6));
		layout_reason7.setOnClickListener(new NoteContentClick(7));
		layout_reason8.setOnClickListener(new NoteContentClick(8));
		layout_reason9.setOnClickListener(new NoteContentClick(9));
		layout_reason10.setOnClickListener(new NoteContentClick(10));
		layout_reason11.setOnClickListener(new NoteContentClick(11));
		layout_reason12.setOnClickListener(new NoteContentClick(12));

		// Cancel dismisses without sending. The row flags, code and the edit box keep their
		// values.
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				reason = "";
			}
		});

		// OK checks that a reason is picked and the edit box, then sends the model with the
		// template code from the last reason click.
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is read only for the length check below. model.templateId is the only
				// value this handler sets before sending.
				String note = edit_other_reason.getText().toString();
				// The note sends only the picked reason's template, so typed text alone is not
				// enough.
				if (TextUtils.isEmpty(code)) {
					AndroidUtil.myToast(context, "请选择短信内容");
					return;
				}
				// The length is String.length, so it counts UTF-16 units. A text of 451 units is
				// refused with a toast and the dialog stays open.
				if (note.length() > 450) {
					AndroidUtil.myToast(context, "短信内容最大长度不能超过450个字符");
					return;
				}
				// This check runs last. No picked reason or a too-long text is reported first even
				// when sender and recipient are the same.
				if (model.username.equals(model.tousername)) {
					AndroidUtil.myToast(context, "不能向自己发短信");
					return;
				}
				// code is the tag of the reason picked now.
				alertDialog.dismiss();
				// This writes into the caller's model object before the send, so the caller sees
				// templateId changed afterwards.
				model.templateId = code;
				// The reply is delivered to handle. This handler does not inspect it.
				mUser.SendNote(model, handle);
			}
		});

		// The inflated view is set on the window after show, and the dialog is returned so the
		// caller can keep or dismiss it.
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}

	/**
	 * Resets every image except iv to the normal drawable and marks its row unselected. For
	 * example, with iv = iv_reason3 it resets indices 0, 1 and 3 to 11, which are keys 1, 2 and 4
	 * to 12, and leaves key 3 alone. It does nothing when iv is null. It compares by identity, so
	 * iv must be one of the objects in lstImg.
	 */
	private void setImageViewState(ImageView iv) {
		for (int i = 0; i < lstImg.size(); i++) {
			if (iv != null && lstImg.get(i) != iv) {
				lstImg.get(i).setImageResource(
						R.drawable.ic_refund_reson_normal);
				lstSelectVar.put(i + 1, false);
			}
		}
	}

	/**
	 * Listener for one reason row. A tag outside 1 to 12 matches no branch, so the click does
	 * nothing.
	 */
	class NoteContentClick implements OnClickListener {
		private int tag;

		public NoteContentClick(int tag) {
			this.tag = tag;
		}

		/**
		 * Toggles the row. If it is unselected, it marks it active, clears the other rows,
		 * prefills the edit box and takes code from the label's tag. If it is selected, it clears
		 * the row, the edit box and code. For example, with row 2 selected, clicking row 5 resets
		 * row 2, selects row 5 and sets code to row 5's tag. Clicking row 5 again leaves no row
		 * selected and code empty.
		 */
		public void onClick(View v) {
			String text = "";
			if (tag == 1) {
				// The prefilled text is a fixed prefix, the sender's username from sendmodel, a
				// fixed separator and then the label text. It is built on every click but used
				// only when selecting.
				text = "会员名" + sendmodel.username + "提示您，"
						+ tv_reason1.getText().toString();
				if (!lstSelectVar.get(1)) {
					iv_reason1
							.setImageResource(R.drawable.ic_refund_reson_active);
					// Other rows are cleared before this row's flag is set true. setImageViewState
					// skips this image, so this row's own state is unaffected.
					setImageViewState(iv_reason1);
					lstSelectVar.put(1, true);
					edit_other_reason.setText(text);
					// getTag is read at click time, so the template id is whatever tag the label
					// holds when the user taps.
					code = tv_reason1.getTag().toString();
				} else {
					iv_reason1
							.setImageResource(R.drawable.ic_refund_reson_normal);
					// Deselecting discards anything the user typed in the edit box, not just the
					// prefilled text.
					edit_other_reason.setText("");
					lstSelectVar.put(1, false);
					// An empty code makes OK refuse to send until another row is selected.
					code = "";
				}
			} else if (tag == 2) {
				text = "会员名" + sendmodel.username + "提示您，"
						+ tv_reason2.getText().toString();
				if (!lstSelectVar.get(2)) {
					iv_reason2
							.setImageResource(R.drawable.ic_refund_reson_active);
					setImageViewState(iv_reason2);
					lstSelectVar.put(2, true);
					edit_other_reason.setText(text);
					code = tv_reason2.getTag().toString();
				} else {
					iv_reason2
							.setImageResource(R.drawable.ic_refund_reson_normal);
					edit_other_reason.setText("");
					lstSelectVar.put(2, false);
					code = "";
				}
			} else if (tag == 3) {
				text = "会员名" + sendmodel.username + "提示您，"
						+ tv_reason3.getText().toString();
				// Rows 3 to 12 repeat the steps of rows 1 and 2. Only the order of the flag update
				// and the code assignment differs, and neither step reads the other.
				if (!lstSelectVar.get(3)) {
					iv_reason3
							.setImageResource(R.drawable.ic_refund_reson_active);
					setImageViewState(iv_reason3);
					edit_other_reason.setText(text);
					code = tv_reason3.getTag().toString();
					lstSelectVar.put(3, true);
				} else {
					iv_reason3
							.setImageResource(R.drawable.ic_refund_reson_normal);
					edit_other_reason.setText("");
					code = "";
					lstSelectVar.put(3, false);
				}
			} else if (tag == 4) {
				text = "会员名" + sendmodel.username + "提示您，"
						+ tv_reason4.getText().toString();
				if (!lstSelectVar.get(4)) {
					iv_reason4
							.setImageResource(R.drawable.ic_refund_reson_active);
					setImageViewState(iv_reason4);
					edit_other_reason.setText(text);
					code = tv_reason4.getTag().toString();
					lstSelectVar.put(4, true);
				} else {
					iv_reason4
							.setImageResource(R.drawable.ic_refund_reson_normal);
					edit_other_reason.setText("");
					code = "";
					lstSelectVar.put(4, false);
				}
			} else if (tag == 5) {
				text = "会员名" + sendmodel.username + "提示您，"
						+ tv_reason5.getText().toString();
				if (!lstSelectVar.get(5)) {
					iv_reason5
							.setImageResource(R.drawable.ic_refund_reson_active);
					setImageViewState(iv_reason5);
					edit_other_reason.setText(text);
					code = tv_reason5.getTag().toString();
					lstSelectVar.put(5, true);
				} else {
					iv_reason5
							.setImageResource(R.drawable.ic_refund_reson_normal);
					edit_other_reason.setText("");
					code = "";
					lstSelectVar.put(5, false);
				}
			} else if (tag == 6) {
				text = "会员名" + sendmodel.username + "提示您，"
						+ tv_reason6.getText().toString();
				if (!lstSelectVar.get(6)) {
					iv_reason6
							.setImageResource(R.drawable.ic_refund_reson_active);
					setImageViewState(iv_reason6);
					edit_other_reason.setText(text);
					code = tv_reason6.getTag().toString();
					lstSelectVar.put(6, true);
				} else {
					iv_reason6
							.setImageResource(R.drawable.ic_refund_reson_normal);
					edit_other_reason.setText("");
					code = "";
					lstSelectVar.put(6, false);
				}
			} else if (tag == 7) {
				text = "会员名" + sendmodel.username + "提示您，"
						+ tv_reason7.getText().toString();
				if (!lstSelectVar.get(7)) {
					iv_reason7
							.setImageResource(R.drawable.ic_refund_reson_active);
					setImageViewState(iv_reason7);
					edit_other_reason.setText(text);
					code = tv_reason7.getTag().toString();
					lstSelectVar.put(7, true);
				} else {
					iv_reason7
							.setImageResource(R.drawable.ic_refund_reson_normal);
					edit_other_reason.setText("");
					code = "";
					lstSelectVar.put(7, false);
				}
			} else if (tag == 8) {
				text = "会员名" + sendmodel.username + "提示您，"
						+ tv_reason8.getText().toString();
				if (!lstSelectVar.get(8)) {
					iv_reason8
							.setImageResource(R.drawable.ic_refund_reson_active);
					setImageViewState(iv_reason8);
					edit_other_reason.setText(text);
					code = tv_reason8.getTag().toString();
					lstSelectVar.put(8, true);
				} else {
					iv_reason8
							.setImageResource(R.drawable.ic_refund_reson_normal);
					edit_other_reason.setText("");
					code = "";
					lstSelectVar.put(8, false);
				}
			} else if (tag == 9) {
				text = "会员名" + sendmodel.username + "提示您，"
						+ tv_reason9.getText().toString();
				if (!lstSelectVar.get(9)) {
					iv_reason9
							.setImageResource(R.drawable.ic_refund_reson_active);
					setImageViewState(iv_reason9);
					edit_other_reason.setText(text);
					code = tv_reason9.getTag().toString();
					lstSelectVar.put(9, true);
				} else {
					iv_reason9
							.setImageResource(R.drawable.ic_refund_reson_normal);
					edit_other_reason.setText("");
					code = "";
					lstSelectVar.put(9, false);
				}
			} else if (tag == 10) {
				text = "会员名" + sendmodel.username + "提示您，"
						+ tv_reason10.getText().toString();
				if (!lstSelectVar.get(10)) {
					iv_reason10
							.setImageResource(R.drawable.ic_refund_reson_active);
					setImageViewState(iv_reason10);
					edit_other_reason.setText(text);
					code = tv_reason10.getTag().toString();
					lstSelectVar.put(10, true);
				} else {
					iv_reason10
							.setImageResource(R.drawable.ic_refund_reson_normal);
					edit_other_reason.setText("");
					code = "";
					lstSelectVar.put(10, false);
				}
			} else if (tag == 11) {
				text = "会员名" + sendmodel.username + "提示您，"
						+ tv_reason11.getText().toString();
				if (!lstSelectVar.get(11)) {
					iv_reason11
							.setImageResource(R.drawable.ic_refund_reson_active);
					setImageViewState(iv_reason11);
					edit_other_reason.setText(text);
					code = tv_reason11.getTag().toString();
					lstSelectVar.put(11, true);
				} else {
					iv_reason11
							.setImageResource(R.drawable.ic_refund_reson_normal);
					edit_other_reason.setText("");
					code = "";
					lstSelectVar.put(11, false);
				}
			} else if (tag == 12) {
				text = "会员名" + sendmodel.username + "提示您，"
						+ tv_reason12.getText().toString();
				// Row 12 is the last branch. Selecting it, like any row, resets rows 1 to 11
				// through setImageViewState.
				if (!lstSelectVar.get(12)) {
					iv_reason12
							.setImageResource(R.drawable.ic_refund_reson_active);
					setImageViewState(iv_reason12);
					edit_other_reason.setText(text);
					code = tv_reason12.getTag().toString();
					lstSelectVar.put(12, true);
				} else {
					iv_reason12
							.setImageResource(R.drawable.ic_refund_reson_normal);
					edit_other_reason.setText("");
					code = "";
					lstSelectVar.put(12, false);
				}
			}
		}
	}
}
